/*
 * Stand-in for the player and downloader jar (com.example.dezhi_player_jar), which can't be had here:
 * the values shared by the player, the downloader and their callers.
 */
package com.example.dezhi_player_jar.entity;

import com.example.dezhi_player_jar.DownLoader;

import java.util.HashMap;
import java.util.Map;

public class Global {
    public static String VIDEOID;
    public static String VIDEONAME;
    public static String USERID;
    public static String PAYTYPE;
    public static String PHONE;
    public static String CHANNEL;
    /** running downloaders, keyed by pack id + video id + course period */
    public static Map<String, DownLoader> downloaders = new HashMap<String, DownLoader>();
}
