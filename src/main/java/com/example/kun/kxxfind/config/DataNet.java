/*
 * Central string constants for the API credentials, the endpoint URLs and a version string used by
 * network code.
 */
package com.example.kun.kxxfind.config;

/**
 *网络api地址
 **/
public class DataNet {

    /**
     * As static final String constants, these are inlined into callers at compile time, so
     * changing them requires rebuilding every user.
     */
    public final static String TOKEN="YOUR_API_TOKEN";
    public static final String DES_KEY = "YOUR_DES_KEY";

    public static final String URL_ADVERT="http://oa.video-lessons.example/main/operation/appadvert/list";
    public static final String URL_SEARCHHOT="http://oa.video-lessons.example/main/operation/searchHot/list";
    /**
     * Endpoints ending in a slash are prefixes, and callers append the rest of the path.
     */
    public static final String URL_VIDEOPACK="http://oa.video-lessons.example/main/operation/videopack/";
    public static final String URL_ACTIVE="http://oa.video-lessons.example/main/operation/activity/";
    public static final String URL_TEACHERINFO="http://oa.video-lessons.example/main/res/teacher/";
    public static final String URL_VIDEOINFO="http://oa.video-lessons.example/main/res/video/";
    /**
     * Same value as URL_VIDEOINFO, so both resolve to the same prefix.
     */
    public static final String URL_RELEVANTVIDEO="http://oa.video-lessons.example/main/res/video/";

    public static final String URL_MYVIDEO="http://oa.video-lessons.example/main/member/study/videos";
    public static final String URL_ADDVIDEO="http://oa.video-lessons.example/main/member/study/addvideo";


    //全部视频列表
    public static final String URL_VIDEOLIST="http://203.0.113.55/main/res/video/list";


    public static final String VERSION="160204";

}
