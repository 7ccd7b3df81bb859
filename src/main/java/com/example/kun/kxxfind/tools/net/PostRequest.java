/*
 * Sends one HTTP POST per instance on a background executor and passes the body text and status
 * code to a listener through a Handler. The call order is getInstence, then iniRequest to set
 * headers, timeouts, URL and body, then setOnReceiveDataListener, then execute. run reads the
 * listener only when the request finishes, so setting it before execute ensures it is used. All
 * instances share one static HttpClient that follows the default ProxySelector, and run locks on
 * that client so only one request executes at a time. checkNetState is a separate check for an
 * active, available network.
 */
package com.example.kun.kxxfind.tools.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.example.kun.kxxfind.tools.thread.MyThread;

import java.io.IOException;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class PostRequest implements Runnable {
    /**
     * The status passed to the listener when no HTTP response was obtained, for example after a
     * timeout or connection failure. It lies outside the range of real HTTP status codes.
     */
    private static final int NO_SERVER_ERROR = 1000;
    /**
     * Each instance owns its own HttpPost, configured by iniRequest and sent once by run.
     */
    private HttpPost httpPost = new HttpPost();
    private HttpResponse httpResponse;
    /** 连接超时 **/
    private static int connectionTimeout = 6000;
    /** 读取超时 **/
    private static int socketTimeout = 6000;
    private int statusCode;
    /**
     * Created once when the class is initialized and shared by every instance. run synchronizes on
     * it.
     */
    private static HttpClient httpClient = newHttpClient();
    private String strResult;
    /**
     * Created when the class is initialized, so callbacks post to the Looper of whichever thread
     * first loaded PostRequest. That thread needs a Looper.
     */
    private static Handler handler = new Handler();
    private String LOG="PostRequest";
    private PostRequest() {
    }
    /** 每次请求一个新对象,请求、监听和结果互不覆盖 **/
    public static PostRequest getInstence(){
        return new PostRequest();
    }
    /** 与设备上一样使用系统代理 **/
    static HttpClient newHttpClient() {
        DefaultHttpClient client = new DefaultHttpClient();
        client.setRoutePlanner(new ProxySelectorRoutePlanner(
                client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        return client;
    }
    public interface OnReceiveDataListener {
        public void onReceiveData(String strResult, int statusCode);
    }

    private OnReceiveDataListener onReceiveDataListener;

    public void setOnReceiveDataListener(OnReceiveDataListener listener) {
        onReceiveDataListener = listener;
    }

    /**
     * Timeouts are set on this request's own parameters in milliseconds: 6000 ms to connect and
     * 6000 ms between reads. URI and entity errors are printed and not rethrown, so the caller
     * cannot tell from this method whether setup succeeded.
     */
    public void iniRequest(String content, String URL) {
        httpPost.setHeader("Content-Type", "application/json");
        httpPost.setHeader("Accept", "application/json");
        HttpParams httpParameters = httpPost.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
        HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
        httpPost.setParams(httpParameters);
        try {
            // An empty query marker is appended, so a URL ending in "/list" is requested as
            // "/list?".
            httpPost.setURI(new URI(URL + "?"));
            httpPost.setEntity(new StringEntity(content, "UTF-8"));
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void execute() {
        // Returns at once. run executes later on MyThread.executorService.
        MyThread.executorService.execute(this);
    }
    /**
     * Returns false when there is no active network or when it is not available. The activity is
     * used only to reach the connectivity system service.
     */
    public static boolean checkNetState(Activity activity) {
        boolean netstate = false;
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            if (info.isAvailable()) {
                netstate = true;
            }
        }
        return netstate;
    }
    @Override
    public void run() {
        // 共用的httpClient一次只执行一个请求
        synchronized(httpClient){
            Log.v("mytag", "开始访问");
            // Cleared so that a response left over from an earlier run on this instance cannot
            // supply the status code.
            httpResponse =null;
            try {
                strResult=null;
                httpResponse = httpClient.execute(httpPost);
                // Reads the whole entity into a string using the charset the entity declares, with
                // HttpClient's default charset when it declares none.
                strResult = EntityUtils.toString(httpResponse.getEntity());
            } catch (ClientProtocolException e1) {
                strResult=null;
                e1.printStackTrace();
            } catch (IOException e1) {
                strResult=null;
                e1.printStackTrace();
            }finally{
                // Whenever a response arrived, this is the server's code, even if reading the body
                // failed and strResult is null. Otherwise it is 1000.
                if (httpResponse != null)
                    statusCode = httpResponse.getStatusLine().getStatusCode();
                else
                    statusCode = NO_SERVER_ERROR;
                if (onReceiveDataListener != null) {
                   // The posted Runnable reads strResult and statusCode when the Handler runs it,
                   // not when it is posted.
                   handler.post(new Runnable() {
                       @Override
                       public void run() {
                           onReceiveDataListener.onReceiveData(strResult, statusCode);
                       }
                   });
                }
                Log.v(LOG, "请求结果" + strResult + "返回码" + statusCode);
            }
        }

    }
}
