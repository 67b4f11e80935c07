// Stand-in for the swipe-menu list library's menu item (the library is not served).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    public final Context context;
    public Drawable background;
    public Drawable icon;
    public String title;
    public int titleSize;
    public int titleColor;
    public int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) { this.background = background; }

    public void setIcon(Drawable icon) { this.icon = icon; }

    public void setTitle(String title) { this.title = title; }

    public void setTitleSize(int titleSize) { this.titleSize = titleSize; }

    public void setTitleColor(int titleColor) { this.titleColor = titleColor; }

    public void setWidth(int width) { this.width = width; }
}
