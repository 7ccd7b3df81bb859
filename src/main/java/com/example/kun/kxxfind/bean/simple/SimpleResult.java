/*
 * Minimal response carrying only a result code and a message.
 */
package com.example.kun.kxxfind.bean.simple;

public class SimpleResult {
    public int resultCode;
    public String resultMessage;
}
