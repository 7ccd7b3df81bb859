/*
 * Stand-in for the player and downloader jar (com.example.dezhi_player_jar), which can't be had here:
 * resources by name, the player's preferences and signed request parameters.
 */
package com.example.dezhi_player_jar.common;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class MyUtil {
    /** shared with the player server, which checks the signature */
    static final String SIGN_KEY = "dezhi-player-sign";
    static final String PREFERENCE = "dezhi_player";

    /**
     * The id of a resource by name. Types that are not resource types (such as "download_a_item",
     * the name of a layout) are ids.
     */
    public static int getResourceId(Context context, String name, String type) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        return id != 0 ? id : context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static String getPreference(Context context, String key) {
        return context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setPreference(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Adds "sign": the MD5 of "k1=v1&k2=v2&...&key=SIGN_KEY" over the parameters in key order.
     */
    public static TreeMap<String, String> addSigned(TreeMap<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : map.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
        }
        sb.append("key=").append(SIGN_KEY);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            map.put("sign", hex.toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return map;
    }
}
