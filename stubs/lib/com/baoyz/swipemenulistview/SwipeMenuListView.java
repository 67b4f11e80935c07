// Stand-in for the swipe-menu list library (not served): a list whose rows open a row of menu
// buttons when swiped; tapping a button tells the listener the row and the button's index.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;


public class SwipeMenuListView extends ListView {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    /** Told which menu button was tapped on which row. */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuCreator menuCreator;
    public OnMenuItemClickListener listener;
    public int direction = DIRECTION_LEFT;
    public PopupWindow openMenu;
    public final GestureDetector gestures;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float vx, float vy) {
                if (down == null || Math.abs(vx) < Math.abs(vy) || Math.signum(down.getX() - up.getX()) != direction) return false;
                int position = pointToPosition((int) down.getX(), (int) down.getY());
                if (position == INVALID_POSITION) return false;
                smoothOpenMenu(position);
                return true;
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator creator) { this.menuCreator = creator; }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) { this.listener = listener; }

    public void setSwipeDirection(int direction) { this.direction = direction; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** Opens the menu of the row at this position. */
    public void smoothOpenMenu(int position) {
        if (menuCreator == null) return;
        SwipeMenu menu = new SwipeMenu();
        menuCreator.create(menu);
        LinearLayout bar = new LinearLayout(getContext());
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            Button button = new Button(getContext());
            // Only the title, background and icon are used; the item's title size and color are
            // ignored, unlike the library, which applies both to the title.
            button.setText(item.title);
            button.setBackground(item.background);
            if (item.icon != null) button.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
            final int index = i;
            // Closes the menu before telling the listener and ignores what the listener returns;
            // in the library, a listener that returns true keeps the menu open.
            button.setOnClickListener(v -> {
                closeMenu();
                if (listener != null) listener.onMenuItemClick(position, menu, index);
            });
            bar.addView(button, new LinearLayout.LayoutParams(item.width, LayoutParams.WRAP_CONTENT));
        }
        closeMenu();
        openMenu = new PopupWindow(bar, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        View row = getChildAt(position - getFirstVisiblePosition());
        openMenu.showAsDropDown(row != null ? row : this);
    }

    public void closeMenu() {
        if (openMenu != null) openMenu.dismiss();
        openMenu = null;
    }
}
