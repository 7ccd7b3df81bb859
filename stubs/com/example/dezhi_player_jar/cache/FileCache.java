/*
 * Stand-in for the player and downloader jar (com.example.dezhi_player_jar), which can't be had here:
 * where downloaded videos are kept, one directory per video id.
 */
package com.example.dezhi_player_jar.cache;

import android.content.Context;

import java.io.File;

public class FileCache {
    private File cacheDir;

    public FileCache(Context context) {
        cacheDir = new File(context.getFilesDir(), "video");
    }

    /** ends with "/", so a video id can be appended */
    public String getCacheDir() {
        return cacheDir.getAbsolutePath() + "/";
    }
}
