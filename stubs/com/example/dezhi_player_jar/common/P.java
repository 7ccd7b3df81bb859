/*
 * Stand-in for the player and downloader jar (com.example.dezhi_player_jar), which can't be had here:
 * console output.
 */
package com.example.dezhi_player_jar.common;

public class P {
    public static void systemOut(String msg) {
        System.out.println(msg);
    }
}
