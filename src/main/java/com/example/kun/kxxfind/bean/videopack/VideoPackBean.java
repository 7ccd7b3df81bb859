/*
 * Response wrapper holding a result code, a message and the VideoPackMainResult.
 */
package com.example.kun.kxxfind.bean.videopack;

public class VideoPackBean {
    public int resultCode;
    public String resultMessage;
    public VideoPackMainResult result;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public VideoPackMainResult getResult() {
        return result;
    }
}
