/*
 * Holds a single application identifier constant read by code elsewhere.
 */
package com.example.kun.kxxfind.config;

/**
 *微信播放
 **/
public class DataPlay {
    public static final String APP_ID="YOUR_WECHAT_APP_ID";
}
