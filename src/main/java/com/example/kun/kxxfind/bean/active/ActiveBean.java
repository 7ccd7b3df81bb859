/*
 * Response wrapper for an activity: a result code and the ActiveMainResult it carries.
 */
package com.example.kun.kxxfind.bean.active;

public class ActiveBean {
    public int resultCode;
    public ActiveMainResult result;

    public ActiveMainResult getResult() {
        return result;
    }
}
