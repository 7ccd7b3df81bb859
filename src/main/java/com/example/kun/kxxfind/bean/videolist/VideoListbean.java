/*
 * Response wrapper for a video list: a result code, a message and a VideoListMainResult. The items
 * sit in that object's own result field, so callers reach them through getResult().getResult().
 */
package com.example.kun.kxxfind.bean.videolist;

/**
 * 视频列表
 **/
public class VideoListbean {
    public int resultCode;
    public String resultMessage;
    public VideoListMainResult result;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public VideoListMainResult getResult() {
        return result;
    }
}
