/*
 * Callback for a buy action on the item at a given position.
 */
package com.example.kun.kxxfind.listener;

/**
 * 描述: 购买接口
 */
public interface BuyListener {
    void buy(int position);
}
