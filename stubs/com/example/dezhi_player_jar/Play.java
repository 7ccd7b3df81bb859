/*
 * Stand-in for the player of the player and downloader jar (com.example.dezhi_player_jar), which
 * can't be had here (it is a renderer). It shows the title and address it plays and counts time
 * instead of playing: each video lasts LENGTH seconds. At the end it returns 100; left early (back)
 * it returns 101 with "video_length" and keeps the position in seconds as the preference named by
 * the video id; without an address (the server refused it: not a member) it returns 201.
 */
package com.example.dezhi_player_jar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

import com.example.dezhi_player_jar.common.MyUtil;
import com.example.dezhi_player_jar.common.TispToastFactory;
import com.example.dezhi_player_jar.entity.Global;
import com.example.dezhi_player_jar.jsonfor.JsonForVideoPlayer;
import com.example.dezhi_player_jar.net.Err;
import com.example.dezhi_player_jar.net.PostManager;

import java.util.TreeMap;

public class Play extends Activity {
    public static final int LENGTH = 60;
    /** the address from the last getplayurl, null when it was refused */
    private static String playUrl;
    private long start;
    private Handler handler = new Handler();
    private Runnable end = new Runnable() {
        @Override
        public void run() {
            setResult(100);
            finish();
        }
    };

    /**
     * Asks the player server for the play address of videoId and sends message 200 to handler once
     * it is answered; the player started then plays it, or returns 201 if it was refused.
     */
    public static void getplayurl(String userId, String videoId, String payType, final Activity activity,
                                  final Handler handler) {
        Global.VIDEOID = videoId;
        Global.USERID = userId;
        Global.PAYTYPE = payType;
        Global.PHONE = DownLoader.getNativePhoneNumber(activity);
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("commandid", "getnewplayurl");
        map.put("phone", Global.PHONE);
        map.put("videoid", videoId);
        map.put("userid", userId);
        map.put("type", "1");
        map.put("paytype", payType);
        map.put("channel", Global.CHANNEL);
        new PostManager().doInBackground(MyUtil.addSigned(map), new PostManager.ICallBack() {
            @Override
            public void onSuccess(String response) {
                JsonForVideoPlayer json = new JsonForVideoPlayer();
                json.decodeVido(response);
                playUrl = json.getVideo_address();
                Global.VIDEONAME = json.getTitle();
                handler.sendEmptyMessage(200);
            }

            @Override
            public void onFailed(Integer error) {
                if (error == 201) {
                    playUrl = null;
                    handler.sendEmptyMessage(200);
                } else {
                    TispToastFactory.getToast(activity, Err.formatError(error)).show();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String address = getIntent().getData() != null ? getIntent().getData().toString() : playUrl;
        if (address == null) {
            setResult(201);
            finish();
            return;
        }
        TextView tv = new TextView(this);
        tv.setText(Global.VIDEONAME + "\n" + address);
        setContentView(tv);
        start = SystemClock.uptimeMillis();
        handler.postDelayed(end, LENGTH * 1000);
    }

    @Override
    public void onBackPressed() {
        handler.removeCallbacks(end);
        MyUtil.setPreference(this, Global.VIDEOID, "" + (SystemClock.uptimeMillis() - start) / 1000);
        Intent data = new Intent();
        data.putExtra("video_length", LENGTH);
        setResult(101, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(end);
    }
}
