/*
 * Response wrapper holding a result code and the VideoinfoMainResult from which FindBuyWindow can
 * be built.
 */
package com.example.kun.kxxfind.bean.videoinfo;

public class VideoinfoBean {
    public int resultCode;
    public VideoinfoMainResult result;

    public int getResultCode() {
        return resultCode;
    }

    public VideoinfoMainResult getResult() {
        return result;
    }
}
