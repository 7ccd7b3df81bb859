/*
 * Stand-in for the player and downloader jar (com.example.dezhi_player_jar), which can't be had here:
 * the text of the player server's error codes.
 */
package com.example.dezhi_player_jar.net;

public class Err {
    public static String formatError(Integer code) {
        if (code == null) {
            return "未知错误";
        }
        switch (code) {
            case PostManager.NO_CONNECTION:
                return "网络连接失败";
            case 201:
                return "您还不是会员";
            case 403:
                return "请求签名错误";
            case 404:
                return "视频不存在";
            default:
                return "请求失败(" + code + ")";
        }
    }
}
