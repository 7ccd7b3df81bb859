/*
 * Holds one shared cached thread pool, which creates threads as tasks arrive and reuses idle ones.
 */
package com.example.kun.kxxfind.tools.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public class MyThread {
    public static ExecutorService executorService = Executors.newCachedThreadPool();
}
