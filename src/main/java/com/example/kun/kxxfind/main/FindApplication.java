/*
 * Initialises the shared image loader with default settings when the process starts. This must run
 * before any adapter displays an image through the loader.
 */
package com.example.kun.kxxfind.main;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 启动时初始化图片加载,各列表的adapter都用它显示图片
 */
public class FindApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
