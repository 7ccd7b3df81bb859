/*
 * Fetches one activity by id for a given user account and returns an ActiveBean to the registered
 * listener. The user account and token go into the DES-encrypted JSON payload, while the activity
 * id is appended to the activity URL path.
 */
package com.example.kun.kxxfind.tools.net;

import com.alibaba.fastjson.JSON;
import com.example.kun.kxxfind.bean.active.ActiveBean;
import com.example.kun.kxxfind.inte.GetBeanListener;

import java.util.HashMap;

public class GetVideoActive {
    private GetBeanListener getVideoinfoListener;
    protected GetVideoActive(){

    }
    public void getVideoActive(final String userAccount, String id){
        try{
            //传key
            HashMap<String,Object> paramsMap=new HashMap<String,Object>();
            paramsMap.put("token", "YOUR_TOKEN_HERE");
            paramsMap.put("userAccount", userAccount);
            String interstr="CHANGEME";
            //请求参数加密
            String msg= DES.encryptDES(JSON.toJSON(paramsMap).toString(),interstr);
            PostRequest postRequest=PostRequest.getInstence();
            String leasturl="http://backend.example/main/operation/activity/"+id;
            postRequest.iniRequest(msg,leasturl);
            // 每个请求的结果交给发出它时设置的监听
            final GetBeanListener getVideoinfoListener=this.getVideoinfoListener;
            postRequest.setOnReceiveDataListener(new PostRequest.OnReceiveDataListener() {
                @Override
                public void onReceiveData(String strResult,int StatusCode) {
                    // Success means a 200 status with a body. Everything else, including a 200
                    // with a null body, becomes a bare ActiveBean whose resultCode is the status,
                    // for example 503. When no listener is set, nothing is built.
                    if(strResult!=null&&StatusCode==200){
                        ActiveBean activeBean= JSONHelper.toClass(strResult,ActiveBean.class);
                        if(getVideoinfoListener!=null){
                            getVideoinfoListener.resultbean(activeBean);
                        }
                    }else if(getVideoinfoListener!=null){
                        ActiveBean activeBean=new ActiveBean();
                        activeBean.resultCode=StatusCode;
                        getVideoinfoListener.resultbean(activeBean);
                    }

                }
            });
            postRequest.execute();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Read when getVideoActive runs, so it must be set first; later changes do not reach requests
     * already sent.
     */
    public void setResultListener(GetBeanListener getVideoinfoListener){
        this.getVideoinfoListener=getVideoinfoListener;
    }


}
