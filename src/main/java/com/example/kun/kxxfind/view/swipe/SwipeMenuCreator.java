/*
 * Callback with one method that receives a SwipeMenu to build.
 */
package com.example.kun.kxxfind.view.swipe;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
