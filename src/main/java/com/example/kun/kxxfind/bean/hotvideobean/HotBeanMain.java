/*
 * One hot search word. FindSearchVideoHotAdapter shows its name and passes it to the click
 * callback.
 */
package com.example.kun.kxxfind.bean.hotvideobean;

/**
 * 热门搜索词
 **/
public class HotBeanMain {
    public String name;
}
