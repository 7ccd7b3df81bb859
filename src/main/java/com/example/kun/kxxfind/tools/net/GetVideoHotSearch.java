/*
 * Requests the hot-search list of a given type and always answers with a HotVideoBean when a
 * listener is set. The type and token are sent as DES-encrypted JSON to the hot-search list
 * endpoint. The listener is registered with setGetBeanListener, not setResultListener as in the
 * other helpers.
 */
package com.example.kun.kxxfind.tools.net;

import com.alibaba.fastjson.JSON;
import com.example.kun.kxxfind.bean.hotvideobean.HotVideoBean;
import com.example.kun.kxxfind.inte.GetBeanListener;

import java.util.HashMap;

public class GetVideoHotSearch {
    String LogString = "GetVideoHotSearch";
    private PostRequest postRequest;
    private GetBeanListener getBeanListener;

    protected GetVideoHotSearch() {

    }

    public void getHotSearchList(int type) {
        try {
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("token", "YOUR_TOKEN_HERE");
            paramsMap.put("type", type);
            String interstr = "CHANGEME";
            //请求参数加密
            String msg = DES.encryptDES(JSON.toJSON(paramsMap).toString(), interstr);
            PostRequest postRequest = PostRequest.getInstence();
            postRequest.iniRequest(msg, "http://backend.example/main/operation/searchHot/list");
            // 每个请求的结果交给发出它时设置的监听
            final GetBeanListener getBeanListener=this.getBeanListener;
            postRequest.setOnReceiveDataListener(new PostRequest.OnReceiveDataListener() {
                @Override
                public void onReceiveData(String strResult, int StatusCode) {
                    // A 200 with a body is parsed. A 200 with a null body and any other status
                    // both build a bean holding that status code and the network-error message, so
                    // a 404 reaches the listener as resultCode 404.
                    if (StatusCode == 200) {
                        if (strResult != null) {
                            HotVideoBean hotVideoBean = JSONHelper.toClass(strResult, HotVideoBean.class);
                            if (getBeanListener != null) {
                                getBeanListener.resultbean(hotVideoBean);
                            }
                        } else {
                            // The failure bean is built before the listener check, so it is made
                            // and then dropped when no listener is set.
                            HotVideoBean hotVideoBean = new HotVideoBean();
                            hotVideoBean.setResultCode(StatusCode);
                            hotVideoBean.setResultMessage("网络异常！");
                            if (getBeanListener != null) {
                                getBeanListener.resultbean(hotVideoBean);
                            }
                        }
                    } else {
                        HotVideoBean hotVideoBean = new HotVideoBean();
                        hotVideoBean.setResultCode(StatusCode);
                        hotVideoBean.setResultMessage("网络异常！");
                        if (getBeanListener != null) {
                            getBeanListener.resultbean(hotVideoBean);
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
     * Read when getHotSearchList is called, so it has to be set first; replacing it later leaves
     * requests already sent unchanged.
     */
    public void setGetBeanListener(GetBeanListener getBeanListener) {
        this.getBeanListener = getBeanListener;
    }
}
