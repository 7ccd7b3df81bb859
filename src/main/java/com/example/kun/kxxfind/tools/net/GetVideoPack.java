/*
 * Fetches one video pack by id. The id is appended to the URL path, while the encrypted body
 * carries only token and userAccount. A 200 response with a body is parsed into a VideoPackBean
 * and passed to the GetBeanListener captured when the request was built. Any other outcome is
 * dropped without calling the listener, including code 1000, which PostRequest reports when no
 * response arrived.
 */
package com.example.kun.kxxfind.tools.net;

import com.alibaba.fastjson.JSON;
import com.example.kun.kxxfind.bean.videopack.VideoPackBean;
import com.example.kun.kxxfind.inte.GetBeanListener;

import java.util.HashMap;

public class GetVideoPack {
    private GetBeanListener getVideoinfoListener;
    private String LogString="GetVideoPack";
    /**
     * The protected constructor limits creation to this package and to subclasses.
     */
    protected GetVideoPack() {
    }
    public void getVideoPack(String userAccount,long id){
        try {
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("token", "YOUR_API_TOKEN");
            paramsMap.put("userAccount", userAccount);
            String content= DES.encryptDES(JSON.toJSON(paramsMap).toString(),"CHANGEME");
            PostRequest postRequest= PostRequest.getInstence();
            // The id is appended as decimal text at the end of the path, so an id of 42 adds the
            // segment "42". PostRequest later adds a "?" after it.
            String leasturl="http://service.example/main/operation/videopack/"+ id;
            postRequest.iniRequest(content, leasturl);
            // 每个请求的结果交给发出它时设置的监听
            final GetBeanListener getVideoinfoListener=this.getVideoinfoListener;
            postRequest.setOnReceiveDataListener(new PostRequest.OnReceiveDataListener() {
                @Override
                public void onReceiveData(String strResult, int StatusCode) {
                    if (strResult!=null&&StatusCode==200){
                        VideoPackBean videoPackBean=JSONHelper.toClass(strResult,VideoPackBean.class);
                        if(getVideoinfoListener!=null)
                        getVideoinfoListener.resultbean(videoPackBean);
                    }
                }
            });
            postRequest.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Must be called before getVideoPack for that request's result to be delivered, because the
     * field is copied when the request is sent.
     */
    public void setResultListener(GetBeanListener getVideoinfoListener){
        this.getVideoinfoListener=getVideoinfoListener;
    }
}
