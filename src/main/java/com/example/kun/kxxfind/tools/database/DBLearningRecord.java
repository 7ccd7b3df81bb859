/*
 * Stores recently viewed videos in the learningrecord table that DataBaseHelp creates, one row per
 * video code. addRecoed inserts or overwrites a row, getRecoeds reads up to 20 rows for a user,
 * newest first, and delete removes rows by code. Each method opens a writable database into the
 * shared db field and closes it in its finally block, so no connection stays open between calls.
 * Instances come from FactoryFindDataBase, which keeps one per process.
 */
package com.example.kun.kxxfind.tools.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.kun.kxxfind.bean.learningrecord.LearningRecordBean;
import com.example.kun.kxxfind.bean.videoinfo.VideoinfoMainResult;

import java.util.ArrayList;
import java.util.List;

public class DBLearningRecord {
    private DataBaseHelp dataBaseHelp;
    private SQLiteDatabase db;
    private Context context;

    private String LOG = "DBLearningRecord";
    private String TABLENAME = "learningrecord";

    /**
     * Not public, so code outside this package gets the instance through FactoryFindDataBase.
     */
    protected DBLearningRecord(Context context) {
        super();
        dataBaseHelp = new DataBaseHelp(context);
        this.context = context;
    }

    /**
     * 添加最近浏览记录
     */
    public boolean addRecoed(VideoinfoMainResult data, String username) {
        // The connection is opened per call and closed in finally; on failure the method returns
        // false instead of throwing.
        db = dataBaseHelp.getWritableDatabase();
        boolean isupdate = true;
        ContentValues values = new ContentValues();
        try {
            values.put("code", data.getCode());
            values.put("username", username);
            values.put("name", data.getName());
            values.put("tag", data.getTag());
            values.put("info", data.getInfo());
            values.put("pic", data.getPic());
            values.put("playkey", data.getPlaykey());
            values.put("price", data.getPrice());
            values.put("priceGuoke", data.getPriceGuoke());
            values.put("validity", data.getValidity());
            values.put("teachercode",
                    data.getTeacher() != null ? data.getTeacher().getCode()
                            : null);
            // The stored time is what getRecoeds sorts by, so rewriting an existing row also moves
            // it to the top.
            values.put("time", System.currentTimeMillis());
            // Reads every code in the table and compares it in Java to decide between insert and
            // update, because code is the primary key and a second insert of the same code would
            // fail.
            Cursor cursor = db.rawQuery("select code from " + this.TABLENAME
                    + ";", null);
            while (cursor.moveToNext()) {
                if (cursor.getString(0).equals(data.getCode())) {
                    isupdate = false;
                    break;
                }
            }
            cursor.close();
            // Example: if code "A" is already stored, the scan sets isupdate to false, the row is
            // updated, and the method returns true.
            if (isupdate) {
                long id = db
                        .insert(this.TABLENAME,
                                "code,username,name,tag,info,pic,playkey,price,priceGuoke,validity,teachercode,time",
                                values);
                // SQLiteDatabase.insert returns -1 when the row could not be written, which
                // becomes a false result.
                if (id != -1) {
                    isupdate = true;
                    Log.v(LOG, "插入一条数据" + values.toString());
                } else {
                    isupdate = false;
                }
            } else {
                // The update matches on code only, so a row saved under another username is given
                // this username and the new time.
                db.update(this.TABLENAME, values, "code = ? ",
                        new String[]{data.getCode()});
                isupdate = true;
                Log.v(LOG, "更新一条数据" + values.toString());
            }
        } catch (Error e) {
            e.printStackTrace();
            isupdate = false;
        } catch (Exception e) {
            isupdate = false;
        } finally {
            db.close();
        }
        return isupdate;
    }

    /**
     * 获取本地最近浏览记录
     */
    public List<LearningRecordBean> getRecoeds(String username) {
        List<LearningRecordBean> datas = new ArrayList<LearningRecordBean>();
        // A null username is turned into the text "null" by String.valueOf and so matches only
        // rows saved with that text.
        db = dataBaseHelp.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select * from " + this.TABLENAME
                    + " where username=? order by time desc;",
                    new String[]{String.valueOf(username)});
            int index = 0;
            LearningRecordBean data;
            // Stops after 20 records; the query itself returns every row for the user.
            while (cursor.moveToNext() && index < 20) {
                data = new LearningRecordBean();
                data.setCode(cursor.getString(cursor.getColumnIndex("code")));
                data.setName(cursor.getString(cursor.getColumnIndex("name")));
                data.setPic(cursor.getString(cursor.getColumnIndex("pic")));
                data.setTag(cursor.getInt(cursor.getColumnIndex("tag")));
                data.setValidity(cursor.getInt(cursor
                        .getColumnIndex("validity")));
                data.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                datas.add(data);
                index++;
            }
        } catch (Error e) {
            e.printStackTrace();
            // On failure the caller gets null, while a user with no records gets an empty list.
            datas = null;
        } catch (Exception e) {
            e.printStackTrace();
            datas = null;
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return datas;
    }

    /**
     * 删除本地记录
     */
    public boolean delete(String code) {
        boolean issuccess = true;
        db = dataBaseHelp.getWritableDatabase();
        try {
            // Deletes by code for all users, and returns true even when no row matched.
            db.delete(this.TABLENAME, "code=?", new String[]{code});
        } catch (Error e) {
            e.printStackTrace();
            issuccess = false;
        } catch (Exception e) {
            e.printStackTrace();
            issuccess = false;
        } finally {
            db.close();
        }
        return issuccess;
    }

}
