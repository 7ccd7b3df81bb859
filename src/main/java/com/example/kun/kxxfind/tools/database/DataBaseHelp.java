/*
 * Opens a SQLite database file with a fixed name at schema version 1 and creates its two tables
 * the first time the file is made. learningrecord, keyed by video code, is used by
 * DBLearningRecord, and qrtable is used by MyDataBase.
 */
package com.example.kun.kxxfind.tools.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 描述:创建数据库
 * 形成表
 */
public class DataBaseHelp extends SQLiteOpenHelper {
    static String DataBaseName = "kxxfinddatabase";
    private String TAG = "DataBaseHelp";

    /**
     * 构造函数
     */
    public DataBaseHelp(Context context, String name, SQLiteDatabase.CursorFactory factory,
                        int version) {
        super(context, name, factory, version);

    }

    public DataBaseHelp(Context context) {
        // Version stays 1, so onCreate runs only when the file does not exist and onUpgrade is not
        // reached.
        super(context, DataBaseName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column names here must match the keys DBLearningRecord puts into ContentValues and
        // reads back from cursors.
        db.execSQL("create table learningrecord (code TEXT primary key,username TEXT,name TEXT,tag INTEGER,info TEXT,pic TEXT,playkey TEXT,price REAL,priceGuoke INTEGER,validity INTEGER,teachercode TEXT,time long);");
        // MyDataBase的演示表
        db.execSQL("create table qrtable (name TEXT,password TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
