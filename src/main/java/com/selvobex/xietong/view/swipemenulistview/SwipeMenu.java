package com.selvobex.xietong.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons revealed when a list row is swiped left, in the order they were added.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
