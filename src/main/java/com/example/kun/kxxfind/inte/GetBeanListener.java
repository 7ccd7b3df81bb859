package com.example.kun.kxxfind.inte;

/**
 * 描述: 接口回调
 */
public interface GetBeanListener {
    //传递bean
    void resultbean(Object result);
}
