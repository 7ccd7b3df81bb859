/*
 * Response wrapper for the advert list. It holds a result code, a message and a list of Advert
 * items; resultMessage has a setter but no getter.
 */
package com.example.kun.kxxfind.bean.advert;

import java.util.List;

/**
 * 广告列表
 **/
public class AdvertBean {
    public int resultCode;
    public String resultMessage;
    public List<Advert> result;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public List<Advert> getResult() {
        return result;
    }

    public void setResult(List<Advert> result) {
        this.result = result;
    }
}
