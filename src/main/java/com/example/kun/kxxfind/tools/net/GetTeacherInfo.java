/*
 * Loads one teacher's details by code and delivers a TeacherBean to a registered listener on both
 * success and failure. The payload holds only the token, DES-encrypted from its JSON form, and the
 * teacher code is appended to the URL path. On success the teacher's name is logged under the
 * GetTeacherInfo tag when the response carries a result.
 */
package com.example.kun.kxxfind.tools.net;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.example.kun.kxxfind.bean.teacher.TeacherBean;
import com.example.kun.kxxfind.inte.GetBeanListener;

import java.util.HashMap;

public class GetTeacherInfo {
    private String LogString="GetTeacherInfo";
    private GetBeanListener getVideoinfoListener;
    protected GetTeacherInfo(){

    }


    public void getTeacherInfo(String code){
           try {
               HashMap<String, Object> paramsMap = new HashMap<String, Object>();
               paramsMap.put("token", "YOUR_TOKEN_HERE");
               String interstr = "CHANGEME";
               //请求参数加密
               String msg = DES.encryptDES(JSON.toJSON(paramsMap).toString(), interstr);
               PostRequest postRequest = PostRequest.getInstence();

               String leasturl = "http://backend.example/main/res/teacher/"+code;
               postRequest.iniRequest(msg, leasturl);
               // 每个请求的结果交给发出它时设置的监听
               final GetBeanListener getVideoinfoListener=this.getVideoinfoListener;
               postRequest.setOnReceiveDataListener(new PostRequest.OnReceiveDataListener() {
                   @Override
                   public void onReceiveData(String strResult,int StatusCode) {
                       // A 200 status with a null body also takes the else branch, so it arrives
                       // as an empty bean whose resultCode is 200; the code alone does not tell
                       // success from failure.
                       if (strResult != null&&StatusCode==200) {
                           TeacherBean videoInfoBean = JSONHelper.toClass(strResult, TeacherBean.class);
                           // 出错的回答没有result
                           if(videoInfoBean!=null&&videoInfoBean.getResult()!=null)
                               Log.v(LogString,"..............."+videoInfoBean.getResult().getName());
                           if(getVideoinfoListener!=null){
                               getVideoinfoListener.resultbean(videoInfoBean);
                           }
                       }else if(getVideoinfoListener!=null){
                           // The failure bean sets only resultCode to the status, for example 404,
                           // and carries no message, unlike the advert and hot-search helpers.
                           TeacherBean videoInfoBean = new TeacherBean();
                           videoInfoBean.resultCode = StatusCode;
                           getVideoinfoListener.resultbean(videoInfoBean);
                       }

                   }
               });
               postRequest.execute();

           } catch (Exception e) {
               e.printStackTrace();
           }
}

    public void setResultListener(GetBeanListener getVideoinfoListener){
        this.getVideoinfoListener=getVideoinfoListener;
    }
}
