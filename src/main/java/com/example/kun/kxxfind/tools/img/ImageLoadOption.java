/*
 * Builds the image display options on the first request and returns the same object afterwards.
 * The options turn on memory and disk caching and show R.drawable.meinv when an image fails to
 * load.
 */
package com.example.kun.kxxfind.tools.img;

import com.example.kun.kxxfind.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 列表图片的加载参数
 */
public class ImageLoadOption {
    private static DisplayImageOptions options;

    public static DisplayImageOptions getImageLoadOption() {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.meinv)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return options;
    }
}
