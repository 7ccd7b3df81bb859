/*
 * Sends one JSON POST on the shared thread pool and hands the response text and status to a
 * listener on the main thread. Callers set the listener, call iniRequest, then call execute. Each
 * instance owns its own HttpPost and client, so several requests can run at once. A failure is
 * still reported, with a null body and the code 1000 when no status line was read.
 */
package com.example.kun.kxxfind.tools.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.kun.kxxfind.tools.thread.MyThread;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * 与PostRequest相同,但每个请求有自己的请求和连接,可以同时进行
 */
public class PostRequestNoSync implements Runnable {
    private static final int NO_SERVER_ERROR = 1000;
    private static Handler handler = new Handler(Looper.getMainLooper());
    private HttpPost httpPost = new HttpPost();
    private HttpClient httpClient = PostRequest.newHttpClient();
    private PostRequest.OnReceiveDataListener onReceiveDataListener;

    public void setOnReceiveDataListener(PostRequest.OnReceiveDataListener listener) {
        onReceiveDataListener = listener;
    }

    public void iniRequest(String content, String URL) {
        httpPost.setHeader("Content-Type", "application/json");
        httpPost.setHeader("Accept", "application/json");
        HttpParams httpParameters = httpPost.getParams();
        // The connect and read timeouts are both 6000 ms. Exceeding either one ends in run's catch
        // block.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 6000);
        HttpConnectionParams.setSoTimeout(httpParameters, 6000);
        try {
            // A "?" is appended to the URL. If the URI or the body cannot be built, the exception
            // is only printed here.
            httpPost.setURI(new URI(URL + "?"));
            httpPost.setEntity(new StringEntity(content, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void execute() {
        MyThread.executorService.execute(this);
    }

    @Override
    public void run() {
        String strResult = null;
        int statusCode = NO_SERVER_ERROR;
        try {
            HttpResponse httpResponse = httpClient.execute(httpPost);
            statusCode = httpResponse.getStatusLine().getStatusCode();
            // If reading the body fails after the status was read, the listener gets the real
            // status with a null body.
            strResult = EntityUtils.toString(httpResponse.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("PostRequestNoSync", "请求结果" + strResult + "返回码" + statusCode);
        final String result = strResult;
        final int code = statusCode;
        if (onReceiveDataListener != null) {
            // Posting through the main-looper handler lets the listener update views. With no
            // listener set, the result is only logged.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onReceiveDataListener.onReceiveData(result, code);
                }
            });
        }
    }
}
