/*
 * Requests the advert list for a given position and turns every outcome into an AdvertBean handed
 * to a listener. Both request methods build the same map of token and position, serialize it to
 * JSON with fastjson, encrypt it with DES and post it to the advert list endpoint. They differ
 * only in the request class they use. The listener must be registered before a request is made,
 * because each request captures whichever listener is current at that moment.
 */
package com.example.kun.kxxfind.tools.net;

import com.alibaba.fastjson.JSON;
import com.example.kun.kxxfind.bean.advert.AdvertBean;
import com.example.kun.kxxfind.inte.GetBeanListener;

import java.util.HashMap;

public class GetAdvert {
    private String LogString="GetAdvert";
    /**
     * Set by setResultListener and read only when a request is issued; if it is null, responses
     * are still parsed but nobody receives them.
     */
    private GetBeanListener getBeanListener;
    protected GetAdvert(){

    }
    /**
     * Sends through the object returned by PostRequest.getInstence; the bean reaches the caller
     * only through the listener's resultbean, never as a return value.
     */
    public void getAdvert(int position){
        try{
            HashMap<String,Object> paramsMap=new HashMap<String,Object>();
            paramsMap.put("token", "YOUR_TOKEN_HERE");
            paramsMap.put("opsition",position);
            String interstr="CHANGEME";
            //请求参数加密
            String msg= DES.encryptDES(JSON.toJSON(paramsMap).toString(),interstr);
            PostRequest postRequest=PostRequest.getInstence();
            postRequest.iniRequest(msg,"http://backend.example/main/operation/appadvert/list");
            // 每个请求的结果交给发出它时设置的监听
            final GetBeanListener getBeanListener=this.getBeanListener;
            postRequest.setOnReceiveDataListener(new PostRequest.OnReceiveDataListener() {
                @Override
                public void onReceiveData(String strResult,int StatusCode) {
                    // There are three outcomes: a 200 status with a body gives the parsed bean,
                    // while a 200 with a null body or any other status gives a new bean with the
                    // status code and an error message. For example, a 500 response arrives as
                    // resultCode 500.
                    if(StatusCode==200){
                        if(strResult!=null){
                            AdvertBean bean= JSONHelper.toClass(strResult,AdvertBean.class);
                            if(getBeanListener!=null){
                                getBeanListener.resultbean(bean);
                            }
                        }else {
                            if(getBeanListener!=null){
                                AdvertBean bean=new AdvertBean();
                                bean.setResultCode(StatusCode);
                                bean.setResultMessage("访问出错！");
                                getBeanListener.resultbean(bean);
                            }
                        }
                    }else {
                        if(getBeanListener!=null){
                            AdvertBean bean=new AdvertBean();
                            bean.setResultCode(StatusCode);
                            bean.setResultMessage("访问出错！");
                            getBeanListener.resultbean(bean);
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
     * Same payload, endpoint and result handling as getAdvert, but each call builds a new
     * PostRequestNoSync instead of using getInstence; the callback type is still
     * PostRequest.OnReceiveDataListener.
     */
    public void getAdvertNosync(int position){
        try{
            HashMap<String,Object> paramsMap=new HashMap<String,Object>();
            paramsMap.put("token", "YOUR_TOKEN_HERE");
            paramsMap.put("opsition",position);
            String interstr="CHANGEME";
            //请求参数加密
            String msg= DES.encryptDES(JSON.toJSON(paramsMap).toString(),interstr);
            PostRequestNoSync postRequest=new PostRequestNoSync();
            postRequest.iniRequest(msg,"http://backend.example/main/operation/appadvert/list");
            // 每个请求的结果交给发出它时设置的监听
            final GetBeanListener getBeanListener=this.getBeanListener;
            postRequest.setOnReceiveDataListener(new PostRequest.OnReceiveDataListener() {
                @Override
                public void onReceiveData(String strResult,int StatusCode) {
                    if(StatusCode==200){
                        if(strResult!=null){
                            AdvertBean bean= JSONHelper.toClass(strResult,AdvertBean.class);
                            if(getBeanListener!=null){
                                getBeanListener.resultbean(bean);
                            }
                        }else {
                            if(getBeanListener!=null){
                                AdvertBean bean=new AdvertBean();
                                bean.setResultCode(StatusCode);
                                bean.setResultMessage("访问出错！");
                                getBeanListener.resultbean(bean);
                            }
                        }
                    }else {
                        if(getBeanListener!=null){
                            AdvertBean bean=new AdvertBean();
                            bean.setResultCode(StatusCode);
                            bean.setResultMessage("访问出错！");
                            getBeanListener.resultbean(bean);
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
     * Applies to requests issued after this call; requests already sent keep the listener they
     * captured.
     */
    public   void setResultListener(GetBeanListener getBeaninfoListener){
        this.getBeanListener=getBeaninfoListener;
    }
}
