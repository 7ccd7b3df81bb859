/*
 * Ordered items of one row's menu; SwipeMenuListView turns each item into an image button.
 */
package com.example.kun.kxxfind.view.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单,由SwipeMenuCreator填入菜单项
 */
public class SwipeMenu {
    List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
