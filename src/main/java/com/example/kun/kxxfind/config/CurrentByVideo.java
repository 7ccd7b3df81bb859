package com.example.kun.kxxfind.config;

import java.util.HashMap;
import java.util.Map;

/**
 *当前播放的为第几集
 **/
public class CurrentByVideo {
    //videoid,episodenum
    public static Map<String,Integer> currentvideo=new HashMap<String,Integer>();
}
