/*
 * Hands out one shared instance of each network request helper, created lazily the first time it
 * is asked for, using double-checked locking. Each getter reads its volatile field without taking
 * a lock. Only while that field is still null does it enter a block synchronized on
 * FactoryNet.class and check again before constructing, so concurrent first calls end up with one
 * object. All getters lock the same class monitor, so first-time creation is serialized across
 * helpers, while later calls never lock. Because each helper is shared, a listener set through its
 * setter replaces the one any earlier caller set.
 */
package com.example.kun.kxxfind.tools.net;

public class FactoryNet {
    /**
     * Being volatile means a thread that sees a non-null value outside the lock also sees a fully
     * built object, not a partly initialised one.
     */
    private  static volatile GetVideoList getVideoList=null;
    /**
     * Returns the same GetVideoList on every call; each getter below repeats this pattern
     * unchanged.
     */
    public static GetVideoList getGetVideoListInstence(){
        if(getVideoList==null) {
            synchronized (FactoryNet.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited to get in; without this check a second object
                // would replace the first.
                if (getVideoList == null) {
                    getVideoList = new GetVideoList();
                }
            }
        }
        return getVideoList;
    }

    private  static volatile GetVideoInfo getVideoInfo=null;
    public static GetVideoInfo getGetVideoInfoInstence(){
        if(getVideoInfo==null) {
            synchronized (FactoryNet.class) {
                if (getVideoInfo == null) {
                    getVideoInfo = new GetVideoInfo();
                }
            }
        }
        return getVideoInfo;
    }

    private   static volatile GetTeacherInfo getTeacherInfo;
    public static GetTeacherInfo getGetTeacherInfoInstence(){
        if(getTeacherInfo==null) {
            synchronized (FactoryNet.class) {
                if (getTeacherInfo == null) {
                    getTeacherInfo = new GetTeacherInfo();
                }
            }
        }
        return getTeacherInfo;
    }


    private  static volatile GetRelevantVideo getRelevantVideo;
    public static GetRelevantVideo getGetRelevantVideoInstence(){
        if(getRelevantVideo==null){
            synchronized (FactoryNet.class){
                if(getRelevantVideo==null){
                    getRelevantVideo=new GetRelevantVideo();
                }
            }
        }
         return getRelevantVideo;
    }

    private  static volatile GetAdvert getAdvert;
    public static GetAdvert getGetAdvertInstence(){
        if(getAdvert==null){
            synchronized (FactoryNet.class){
                if(getAdvert==null){
                    getAdvert=new GetAdvert();
                }
            }
        }
        return getAdvert;
    }
    private   static volatile GetVideoHotSearch getVideoHotSearch;
    public static GetVideoHotSearch getGetVideoHotSearchInstence(){
        if(getVideoHotSearch==null){
            synchronized (FactoryNet.class){
                if(getVideoHotSearch==null){
                    getVideoHotSearch=new GetVideoHotSearch();
                }
            }
        }
        return getVideoHotSearch;
    }
    private  static volatile GetVideoPack getVideoPack;
    public static  GetVideoPack getGetVideoPackInstence(){
        if(getVideoPack==null){
            synchronized (FactoryNet.class){
                if(getVideoPack==null){
                    getVideoPack=new GetVideoPack();
                }
            }
        }
        return getVideoPack;
    }

    private  static volatile GetVideoActive getVideoActive;
    public  static GetVideoActive getGetVideoActiveInstence(){
        if(getVideoActive==null){
            synchronized (FactoryNet.class){
                if(getVideoActive==null){
                    getVideoActive=new GetVideoActive();
                }
            }
        }
        return getVideoActive;
    }
    private static volatile GetVideoToMyVideo getVideoToMyVideo;
    public  static GetVideoToMyVideo getGetVideoToMyVideoInstence(){
        if(getVideoToMyVideo==null){
            synchronized (FactoryNet.class){
                if(getVideoToMyVideo==null){
                    getVideoToMyVideo=new GetVideoToMyVideo();
                }
            }
        }
        return getVideoToMyVideo;
    }




}
