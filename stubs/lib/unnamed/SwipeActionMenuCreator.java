// Stand-in for the swipe-menu list library's menu creator.
package unnamed;

public interface SwipeActionMenuCreator {
    void create(SwipeActionMenu menu);
}
