/*
 * Hands out one shared DBLearningRecord per process, created lazily on the first call.
 */
package com.example.kun.kxxfind.tools.database;

import android.content.Context;

public class FactoryFindDataBase {
    private static volatile DBLearningRecord dbLearningRecord = null;

    /**
     * 获取实例
     */
    public static DBLearningRecord getGetDBLearningRecordInstence(
            Context context) {
        if (dbLearningRecord == null) {
            // Double-checked locking with a volatile field; the Context from the first call is the
            // one kept.
            synchronized (FactoryFindDataBase.class) {
                if (dbLearningRecord == null) {
                    dbLearningRecord = new DBLearningRecord(context);
                }
            }
        }
        return dbLearningRecord;
    }
}
