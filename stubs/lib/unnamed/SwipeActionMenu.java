// Stand-in for the swipe-menu list library's menu: the items a row shows when it is swiped.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SwipeActionMenu {
    public final List<SwipeActionItem> items = new ArrayList<>();

    public void addMenuItem(SwipeActionItem item) {
        items.add(item);
    }
}
