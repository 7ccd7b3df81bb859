/*
 * Fetches the details of one video by code for a user account and hands the parsed VideoinfoBean
 * to the registered listener. The account and token form the DES-encrypted JSON payload. The video
 * code is appended to the URL path, so code "v1" goes to .../res/video/v1.
 */
package com.example.kun.kxxfind.tools.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.kun.kxxfind.bean.videoinfo.VideoinfoBean;
import com.example.kun.kxxfind.inte.GetBeanListener;

import java.util.HashMap;

public class GetVideoInfo {
    private GetBeanListener getVideoinfoListener;
    protected GetVideoInfo(){

    }
    public void getvideoInfo(final String userAccount,String code){
        try {
            //传key
            HashMap<String,Object> paramsMap=new HashMap<String,Object>();
            paramsMap.put("token", "YOUR_TOKEN_HERE");
            paramsMap.put("userAccount", userAccount);
            String interstr="CHANGEME";
            //请求参数加密
            String msg= DES.encryptDES(JSON.toJSON(paramsMap).toString(),interstr);
            PostRequest postRequest=PostRequest.getInstence();
            String leasturl="http://backend.example/main/res/video/"+code;
            postRequest.iniRequest(msg,leasturl);
            // 每个请求的结果交给发出它时设置的监听
            final GetBeanListener getVideoinfoListener=this.getVideoinfoListener;
            postRequest.setOnReceiveDataListener(new PostRequest.OnReceiveDataListener() {
                @Override
                public void onReceiveData(String strResult,int StatusCode) {
                    // Only a 200 response with a body produces a callback, so a caller waiting on
                    // the listener gets nothing for a 404 or a null body.
                    if(strResult!=null&&StatusCode==200){
                        VideoinfoBean videoInfoBean= JSONHelper.toClass(strResult,VideoinfoBean.class);
                        // Logs the parsed result code under the tag mytag before delivery.
                        Log.v("mytag","..............."+videoInfoBean.getResultCode());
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
     * Must be set before getvideoInfo, because each request captures the listener current when it
     * is issued.
     */
    public void setResultListener(GetBeanListener getVideoinfoListener){
        this.getVideoinfoListener=getVideoinfoListener;
    }

}
