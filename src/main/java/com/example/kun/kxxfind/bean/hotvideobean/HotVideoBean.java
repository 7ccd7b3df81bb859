/*
 * Response wrapper for hot search words: a result code, a message and a list of HotBeanMain, which
 * FindSearchVideoHotAdapter displays by name.
 */
package com.example.kun.kxxfind.bean.hotvideobean;

import java.util.List;

public class HotVideoBean {
    public int resultCode;
    public String resultMessage;
    public List<HotBeanMain> result;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public List<HotBeanMain> getResult() {
        return result;
    }
}
