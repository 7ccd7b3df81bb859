/*
 * Stand-in for the player and downloader jar (com.example.dezhi_player_jar), which can't be had here.
 */
package com.example.dezhi_player_jar.common;

import android.content.Context;
import android.widget.Toast;

public class TispToastFactory {
    public static Toast getToast(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
