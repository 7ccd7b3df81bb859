/*
 * Stand-in for the video SDK's full-screen player screen, which can't be had here (it is a
 * renderer): it shows the video id ("vid") it was given and finishes on back.
 */
package com.easefun.polyvsdk.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class IjkFullVideoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setText(getIntent().getStringExtra("vid"));
        setContentView(tv);
    }
}
