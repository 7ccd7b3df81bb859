/*
 * Stand-in for the player and downloader jar (com.example.dezhi_player_jar), which can't be had here:
 * the downloads table.
 */
package com.example.dezhi_player_jar.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.dezhi_player_jar.entity.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class Dao {
    private SQLiteOpenHelper helper;

    public Dao(Context context) {
        helper = new SQLiteOpenHelper(context, "dezhi_download.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table download (videoid TEXT primary key, title TEXT, pgr TEXT, state TEXT,"
                        + " path TEXT, packid TEXT, courseperiod TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** unfinished downloads */
    public List<DownloadInfo> getDoinginfo() {
        return query("state <> ?", "4");
    }

    /** finished downloads */
    public List<DownloadInfo> getDoneInfos() {
        return query("state = ?", "4");
    }

    private synchronized List<DownloadInfo> query(String where, String arg) {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        Cursor c = helper.getWritableDatabase().query("download", new String[]{"videoid", "title", "pgr",
                "state", "path", "packid", "courseperiod"}, where, new String[]{arg}, null, null, "rowid");
        while (c.moveToNext()) {
            list.add(new DownloadInfo(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                    c.getString(4), c.getString(5), c.getString(6)));
        }
        c.close();
        return list;
    }

    public synchronized void save(DownloadInfo d) {
        ContentValues values = new ContentValues();
        values.put("videoid", d.getVideoid());
        values.put("title", d.getTitle());
        values.put("pgr", d.getPgr());
        values.put("state", d.getState());
        values.put("path", d.getPath());
        values.put("packid", d.getPackid());
        values.put("courseperiod", d.getCourseperiod());
        helper.getWritableDatabase().insertWithOnConflict("download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void delete(String videoId) {
        helper.getWritableDatabase().delete("download", "videoid = ?", new String[]{videoId});
    }

    public synchronized void closeDb() {
        helper.close();
    }
}
