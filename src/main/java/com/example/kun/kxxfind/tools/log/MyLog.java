/*
 * Thin wrapper that forwards verbose messages to Log.v.
 */
package com.example.kun.kxxfind.tools.log;

import android.util.Log;

public class MyLog {
    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
