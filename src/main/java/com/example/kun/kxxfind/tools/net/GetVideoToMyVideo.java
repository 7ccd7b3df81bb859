/*
 * Saves a video, identified by videoCode, to a member's study videos. token, userAccount and
 * videoCode are put in a map, serialized with fastjson, passed through DES.encryptDES and posted
 * with PostRequest. A 200 response with a body is parsed into a SimpleResult and passed to the
 * GetBeanListener captured when the request was built. Non-200 codes and null bodies are dropped
 * without calling the listener, so the caller receives nothing for a failed save.
 */
package com.example.kun.kxxfind.tools.net;

import com.alibaba.fastjson.JSON;
import com.example.kun.kxxfind.bean.simple.SimpleResult;
import com.example.kun.kxxfind.inte.GetBeanListener;

import java.util.HashMap;

public class GetVideoToMyVideo {
    private GetBeanListener getVideoinfoListener;
    /**
     * The protected constructor limits creation to this package and to subclasses.
     */
    protected GetVideoToMyVideo() {
    }
    public void seveVideoToMyVideo(String userAccount,String videoCode){
        try {
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("token", "YOUR_API_TOKEN");
            paramsMap.put("userAccount", userAccount);
            paramsMap.put("videoCode",videoCode);
            String content= DES.encryptDES(JSON.toJSON(paramsMap).toString(),"CHANGEME");
            PostRequest postRequest= PostRequest.getInstence();
            String leasturl="http://service.example/main/member/study/addvideo";
            postRequest.iniRequest(content, leasturl);
            // 每个请求的结果交给发出它时设置的监听
            final GetBeanListener getVideoinfoListener=this.getVideoinfoListener;
            postRequest.setOnReceiveDataListener(new PostRequest.OnReceiveDataListener() {
                @Override
                public void onReceiveData(String strResult, int StatusCode) {
                    // Both conditions must hold for the listener to be called. A 200 with a null
                    // body and any error code are ignored here in the same way.
                    if (strResult!=null&&StatusCode==200){
                        SimpleResult simpleResult=JSONHelper.toClass(strResult,SimpleResult.class);
                        if(getVideoinfoListener!=null)
                            getVideoinfoListener.resultbean(simpleResult);
                    }
                }
            });
            postRequest.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Must be called before seveVideoToMyVideo, because the request reads this field when it is
     * built, not when the response arrives.
     */
    public void setResultListener(GetBeanListener getVideoinfoListener){
        this.getVideoinfoListener=getVideoinfoListener;
    }
}
