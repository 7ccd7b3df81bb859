/*
 * Keeps search keywords as a JSON array string under the key history in the private searchhistory
 * preference file. Saving reads the current array, rebuilds it with the new word first, and writes
 * it back with commit.
 */
package com.example.kun.kxxfind.tools.sharepre;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录,最新的在前
 */
public class SearchHistorySharePreferences {
    private SharedPreferences sharedPreferences;

    protected SearchHistorySharePreferences(Context context) {
        sharedPreferences = context.getSharedPreferences("searchhistory", Context.MODE_PRIVATE);
    }

    public void saveSearchHistory(String keyword) {
        // Null or empty keywords are ignored.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        String[] old = getLocalHistoryData();
        List<String> history = new ArrayList<String>();
        history.add(keyword);
        if (old != null) {
            for (String s : old) {
                // Any earlier copy of the same word is dropped, so the word moves to the front.
                // Saving "b" over ["a","b"] gives ["b","a"]. The list has no length limit.
                if (!s.equals(keyword)) {
                    history.add(s);
                }
            }
        }
        sharedPreferences.edit().putString("history", JSON.toJSONString(history)).commit();
    }

    /**
     * 没有记录时返回null
     */
    public String[] getLocalHistoryData() {
        String history = sharedPreferences.getString("history", null);
        if (history == null) {
            return null;
        }
        return JSON.parseArray(history, String.class).toArray(new String[0]);
    }

    public void cleanHistory() {
        sharedPreferences.edit().remove("history").commit();
    }
}
