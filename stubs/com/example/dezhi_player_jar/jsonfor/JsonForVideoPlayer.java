/*
 * Stand-in for the player and downloader jar (com.example.dezhi_player_jar), which can't be had here:
 * reads the player server's answer to a play or download request.
 */
package com.example.dezhi_player_jar.jsonfor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JsonForVideoPlayer {
    private String video_address;
    private String title;

    /** true when the answer holds an address */
    public boolean decodeVido(String response) {
        try {
            JSONObject json = JSON.parseObject(response);
            video_address = json.getString("video_address");
            title = json.getString("title");
            return json.getIntValue("code") == 0 && video_address != null;
        } catch (Exception e) {
            return false;
        }
    }

    public String getVideo_address() {
        return video_address;
    }

    public String getTitle() {
        return title;
    }
}
