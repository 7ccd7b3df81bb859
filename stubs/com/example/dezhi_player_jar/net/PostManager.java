/*
 * Stand-in for the player and downloader jar (com.example.dezhi_player_jar), which can't be had here:
 * posts signed parameters to the player server on a thread and calls back on the main thread:
 * onSuccess with the answer when its "code" is 0, else onFailed with that code, the HTTP status, or
 * NO_CONNECTION.
 */
package com.example.dezhi_player_jar.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class PostManager {
    public static final String SERVER = "http://player.example/player/api";
    public static final int NO_CONNECTION = 1000;
    private static Handler handler = new Handler(Looper.getMainLooper());

    public interface ICallBack {
        void onSuccess(String response);

        void onFailed(Integer error);
    }

    public void doInBackground(final Map<String, String> params, final ICallBack callBack) {
        new Thread() {
            @Override
            public void run() {
                final String[] response = new String[1];
                final int code = post(params, response);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            callBack.onSuccess(response[0]);
                        } else {
                            callBack.onFailed(code);
                        }
                    }
                });
            }
        }.start();
    }

    /** posts on the calling thread; returns 0 and the answer in response[0], or the error code */
    public static int post(Map<String, String> params, String[] response) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(SERVER).openConnection();
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(6000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != 200) {
                return conn.getResponseCode();
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            response[0] = bytes.toString("UTF-8");
            return JSON.parseObject(response[0]).getIntValue("code");
        } catch (Exception e) {
            e.printStackTrace();
            return NO_CONNECTION;
        }
    }
}
