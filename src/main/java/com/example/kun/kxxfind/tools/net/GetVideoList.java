/*
 * Builds a video query or a member's own video list request and sends it, then returns the parsed
 * result to a listener. For each request, the parameters go into a map, which fastjson turns into
 * JSON text, which is passed through DES.encryptDES and posted with PostRequest or
 * PostRequestNoSync. The only shared state is the GetBeanListener set through setResultListener.
 * Each request method copies it into a local when the request is built, so later calls to
 * setResultListener do not redirect requests already in flight. A non-200 status becomes a
 * VideoListbean holding that status code and a fixed error message, so failures reach the listener
 * in the same type as successes.
 */
package com.example.kun.kxxfind.tools.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.kun.kxxfind.bean.videolist.VideoListbean;
import com.example.kun.kxxfind.inte.GetBeanListener;
import com.example.kun.kxxfind.tools.log.MyLog;

import java.util.HashMap;

public class GetVideoList {

    /**
     * Read when each request is built, not when its response arrives. While it is null, every
     * result is dropped.
     */
    private GetBeanListener  getVideoListListener;
    String LogString="GetVideoList";
    /**
     * A tag of -1, or a gradeSection or discipline that is null or "-1", leaves that key out of
     * the body entirely. A null teacherCode or searchKey is still sent, as an empty string.
     * Example: tag=-1, gradeSection="-1", discipline="3", teacherCode=null sends token,
     * userAccount, start, pageSize, discipline="3", teacherCode="", searchKey and log.
     */
    public void getVideoList(String userAccount,int start,int pageSize,int tag,String gradeSection,String discipline,String teacherCode,String searchKey,boolean log){
        MyLog.v(LogString,"int "+start+",int"+pageSize+",int "+tag+",int "+gradeSection+",int"+discipline+",String"+teacherCode+",String"+searchKey+",boolean"+log);
        try {
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("token", "YOUR_API_TOKEN");
            paramsMap.put("userAccount", userAccount);
            paramsMap.put("start",start);
            paramsMap.put("pageSize", pageSize);
            if(tag!=-1)
            paramsMap.put("tag", tag);
            if(gradeSection!=null&&!gradeSection.equals("-1"))
            paramsMap.put("gradeSection", gradeSection);
            if(discipline!=null&&!discipline.equals("-1"))
            paramsMap.put("discipline", discipline);
            if(teacherCode!=null)
                paramsMap.put("teacherCode", teacherCode);
            else
                paramsMap.put("teacherCode", "");
            if(searchKey!=null)
            paramsMap.put("searchKey", searchKey);
            else
                paramsMap.put("searchKey", "");
            paramsMap.put("log", log);
            // Only the JSON text of the map is encrypted. The request body is whatever
            // DES.encryptDES returns, not the JSON itself.
            String content= DES.encryptDES(JSON.toJSON(paramsMap).toString(),"CHANGEME");
            // getInstence returns a new PostRequest on every call, so this request's body, URL and
            // callback are not shared with any other call.
            PostRequest postRequest= PostRequest.getInstence();
            postRequest.iniRequest(content, "http://203.0.113.10/main/res/video/list");
            // 每个请求的结果交给发出它时设置的监听
            final GetBeanListener getVideoListListener=this.getVideoListListener;
            // PostRequest posts this callback through its Handler, so it runs on that Handler's
            // thread, not on the executor thread that performed the network call.
            postRequest.setOnReceiveDataListener(new PostRequest.OnReceiveDataListener() {
                @Override
                public void onReceiveData(String strResult, int StatusCode) {
                    // A 200 status with a body is parsed. A 200 status with a null body is only
                    // logged, and the listener is not called. Any other code reaches the listener
                    // as a built VideoListbean, including 1000, which PostRequest reports when no
                    // response arrived.
                    if (StatusCode==200){
                        if (strResult != null) {
                            // toClass strips one leading "[" and one trailing "]" before parsing,
                            // so a one-element array body is read as a single VideoListbean.
                            VideoListbean videoListbeans = JSONHelper.toClass(strResult, VideoListbean.class);
                            Log.v("mytag","..............."+videoListbeans.getResultCode());
                            if(getVideoListListener!=null){
                                getVideoListListener.resultbean(videoListbeans);
                            }
                        }else {
                            Log.v(LogString,"未知异常");
                        }
                    }else {
                        if(getVideoListListener!=null){
                            VideoListbean videoListbeans=new VideoListbean();
                            videoListbeans.setResultCode(StatusCode);
                            videoListbeans.setResultMessage("访问出错！");
                            getVideoListListener.resultbean(videoListbeans);
                        }
                    }
                }
            });
            postRequest.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Takes the same parameters and uses the same callback handling as getVideoList. The
     * difference is that the request goes through a PostRequestNoSync created with new, instead of
     * PostRequest.getInstence.
     */
    public void getVideoListNoSync(String userAccount,int start,int pageSize,int tag,String gradeSection,String discipline,String teacherCode,String searchKey,boolean log){
        MyLog.v(LogString,"int "+start+",int"+pageSize+",int "+tag+",int "+gradeSection+",int"+discipline+",String"+teacherCode+",String"+searchKey+",boolean"+log);
        try {
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("token", "YOUR_API_TOKEN");
            paramsMap.put("userAccount", userAccount);
            paramsMap.put("start",start);
            paramsMap.put("pageSize", pageSize);
            if(tag!=-1)
                paramsMap.put("tag", tag);
            if(gradeSection!=null&&!gradeSection.equals("-1"))
                paramsMap.put("gradeSection", gradeSection);
            if(discipline!=null&&!discipline.equals("-1"))
                paramsMap.put("discipline", discipline);
            if(teacherCode!=null)
                paramsMap.put("teacherCode", teacherCode);
            else
                paramsMap.put("teacherCode", "");
            if(searchKey!=null)
                paramsMap.put("searchKey", searchKey);
            else
                paramsMap.put("searchKey", "");
            paramsMap.put("log", log);
            String content= DES.encryptDES(JSON.toJSON(paramsMap).toString(),"CHANGEME");
            PostRequestNoSync postRequest= new PostRequestNoSync();
            postRequest.iniRequest(content, "http://203.0.113.10/main/res/video/list");
            // 每个请求的结果交给发出它时设置的监听
            final GetBeanListener getVideoListListener=this.getVideoListListener;
            // PostRequestNoSync takes the same PostRequest.OnReceiveDataListener interface, so the
            // callback body can match getVideoList exactly.
            postRequest.setOnReceiveDataListener(new PostRequest.OnReceiveDataListener() {
                @Override
                public void onReceiveData(String strResult, int StatusCode) {
                    if (StatusCode==200){
                        if (strResult != null) {
                            VideoListbean videoListbeans = JSONHelper.toClass(strResult, VideoListbean.class);
                            Log.v("mytag","..............."+videoListbeans.getResultCode());
                            if(getVideoListListener!=null){
                                getVideoListListener.resultbean(videoListbeans);
                            }
                        }else {
                            Log.v(LogString, "未知异常");
                        }
                    }else {
                        if(getVideoListListener!=null){
                            VideoListbean videoListbeans=new VideoListbean();
                            videoListbeans.setResultCode(StatusCode);
                            videoListbeans.setResultMessage("访问出错！");
                            getVideoListListener.resultbean(videoListbeans);
                        }
                    }
                }
            });
            postRequest.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends only token, userAccount, start and pageSize, to a different endpoint. Unlike the two
     * list queries, a 200 response with a null body is also reported, as an error bean carrying
     * code 200. Every outcome therefore reaches the listener when one is set.
     */
    public void getMyVideoList(String userAccount,int start,int pageSize){
        try {
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("token", "YOUR_API_TOKEN");
            paramsMap.put("userAccount", userAccount);
            paramsMap.put("start",start);
            paramsMap.put("pageSize", pageSize);
            String content= DES.encryptDES(JSON.toJSON(paramsMap).toString(),"CHANGEME");
            PostRequest postRequest= PostRequest.getInstence();
            postRequest.iniRequest(content, "http://service.example/main/member/study/videos");
            // 每个请求的结果交给发出它时设置的监听
            final GetBeanListener getVideoListListener=this.getVideoListListener;
            postRequest.setOnReceiveDataListener(new PostRequest.OnReceiveDataListener() {
                @Override
                public void onReceiveData(String strResult, int StatusCode) {
                    if (StatusCode==200){
                        if (strResult != null) {
                            VideoListbean videoListbeans = JSONHelper.toClass(strResult, VideoListbean.class);
                            Log.v("mytag","..............."+videoListbeans.getResultCode());
                            if(getVideoListListener!=null){
                                getVideoListListener.resultbean(videoListbeans);
                            }
                        }else {
                            if(getVideoListListener!=null){
                                VideoListbean videoListbeans=new VideoListbean();
                                videoListbeans.setResultCode(StatusCode);
                                videoListbeans.setResultMessage("访问出错！");
                                getVideoListListener.resultbean(videoListbeans);
                            }
                        }
                    }else {
                        if(getVideoListListener!=null){
                            VideoListbean videoListbeans=new VideoListbean();
                            videoListbeans.setResultCode(StatusCode);
                            videoListbeans.setResultMessage("访问出错！");
                            getVideoListListener.resultbean(videoListbeans);
                        }
                    }
                }
            });
            postRequest.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Affects only requests started after this call, because each request method copies the field
     * at send time.
     */
    public void setResultListener(GetBeanListener getVideoListListener){
        this.getVideoListListener=getVideoListListener;
    }
}
