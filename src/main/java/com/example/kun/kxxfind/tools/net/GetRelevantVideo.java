/*
 * Fetches the videos related to one video, a page at a time, and passes the parsed VideoListbean
 * to a registered listener. The video code goes into the URL path, so code "v1" targets
 * .../res/video/v1/rels. Start and pageSize travel with the token in the DES-encrypted JSON
 * payload.
 */
package com.example.kun.kxxfind.tools.net;

import com.alibaba.fastjson.JSON;
import com.example.kun.kxxfind.bean.videolist.VideoListbean;
import com.example.kun.kxxfind.inte.GetBeanListener;

import java.util.HashMap;

public class GetRelevantVideo {
    private GetBeanListener getVideoinfoListener;
    protected GetRelevantVideo(){

    }
    /**
     * Start and pageSize are sent as given; no range check is made here.
     */
    public void getRelevantVideoInfo(String code,int start,int pageSize){
        try {
            HashMap<String,Object> paramsMap=new HashMap<String,Object>();
            paramsMap.put("token", "YOUR_TOKEN_HERE");
            paramsMap.put("start",start);
            paramsMap.put("pageSize",pageSize);
            String interstr="CHANGEME";
            //请求参数加密
            String msg= DES.encryptDES(JSON.toJSON(paramsMap).toString(),interstr);
            PostRequest postRequest=PostRequest.getInstence();
            String leasturl="http://backend.example/main/res/video/"+code+"/rels";
            postRequest.iniRequest(msg,leasturl);
            // 每个请求的结果交给发出它时设置的监听
            final GetBeanListener getVideoinfoListener=this.getVideoinfoListener;
            postRequest.setOnReceiveDataListener(new PostRequest.OnReceiveDataListener() {
                @Override
                public void onReceiveData(String strResult,int StatusCode) {
                    // Only a 200 response with a body reaches the listener. Any other status or a
                    // null body produces no callback at all, unlike GetAdvert, so failures are
                    // silent.
                    if(strResult!=null&&StatusCode==200){
                        VideoListbean videoInfoBean= JSONHelper.toClass(strResult,VideoListbean.class);
                        if(getVideoinfoListener!=null){
                            getVideoinfoListener.resultbean(videoInfoBean);
                        }
                    }

                }
            });
            postRequest.execute();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Must be called before getRelevantVideoInfo, since each request captures the listener at the
     * time it is issued.
     */
    public void setResultListener(GetBeanListener getVideoinfoListener){
        this.getVideoinfoListener=getVideoinfoListener;
    }

}
