/*
 * Callback for choosing a video type tag and buying by position.
 */
package com.example.kun.kxxfind.listener;

/**
 * 描述: FragmentFind接口回调
 */
public interface FragmentFindListener {
    void selectVideoType(int tag);

    void buy(int position);
}
