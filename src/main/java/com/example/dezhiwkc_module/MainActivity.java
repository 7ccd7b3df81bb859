/*
 * Activity that wires three buttons: one opens the Download screen, one starts a DownLoader
 * download for a fixed ClassInfo, and one asks Play.getplayurl for playback and passes it this
 * activity's handler. When that handler receives message 200 it opens Play for a result, and
 * onActivityResult turns result codes 100 and 101 into toasts. On destroy it pauses every
 * downloader in Global.downloaders and then ends the process.
 */
package com.example.dezhiwkc_module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.example.dezhi_player_jar.DownLoader;
import com.example.dezhi_player_jar.Play;
import com.example.dezhi_player_jar.common.MyUtil;
import com.example.dezhi_player_jar.common.NetWorkUtil;
import com.example.dezhi_player_jar.common.TispToastFactory;
import com.example.dezhi_player_jar.entity.ClassInfo;
import com.example.dezhi_player_jar.entity.Global;
import com.example.dezhiwkc_module_test.R;

import java.util.Collection;
import java.util.Iterator;

@SuppressLint("NewApi") 
public class MainActivity extends Activity {
	private Button btn_download_view,btn_download,btn_play;
	/**
	 * Only message code 200 is handled: it opens Play with request code 200, which
	 * onActivityResult checks for. Any other code is ignored.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				Intent i=new Intent(MainActivity.this,Play.class);
				startActivityForResult(i, 200);
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		btn_download_view=(Button) findViewById(R.mainactivity.btn_download_view);
		btn_download_view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent i=new Intent(MainActivity.this,Download.class);
				MainActivity.this.startActivity(i);
			}
		});
		
		/**下载按钮*/
		btn_download=(Button) findViewById(R.mainactivity.btn_download);
		btn_download.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Both branches below use this same ClassInfo, so a download confirmed in the
				// dialog gets the same arguments as one started directly over Wi-Fi.
				ClassInfo ci=new ClassInfo("","","","","","","1002915","空间平行关系的判定与性质的知识概述","");
				// Without active Wi-Fi the download starts only after the user confirms; Cancel
				// just closes the dialog.
				if(!NetWorkUtil.isWiFiActive(MainActivity.this)){//wifi不可用
					new AlertDialog.Builder(MainActivity.this).setTitle("wifi设置提示")
							.setMessage("wifi连接不可用,是否确定下载?")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									DownLoader.DownLoadVieo("10086", "1", ci, MainActivity.this);
								}}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
				}else{
					DownLoader.DownLoadVieo("10086", "1", ci, MainActivity.this);
				}
			}
		});
		
		/**播放按钮*/
		btn_play=(Button) findViewById(R.mainactivity.btn_play);
		btn_play.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// The handler is passed so that the result comes back as a message, and
				// handleMessage then launches Play.
				Play.getplayurl("10086", "1002919", "1", MainActivity.this,handler);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The outer loop runs once for each map entry, and each pass pauses every downloader; if
		// the map is empty, nothing is paused.
		int size=Global.downloaders.size();
		for (int i = 0; i < size; i++) {
				Collection<DownLoader> c = Global.downloaders.values();
				Iterator<DownLoader> it = c.iterator();
				while (it.hasNext()) {
					it.next().pause();
				}	
		}
		// Ends the whole process, not just this activity, once the downloaders are paused.
		System.exit(0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 100 shows a playback-finished toast; 101 shows the total length and the
		// saved play position.
		if (requestCode == 200 && resultCode == 100) { 
			TispToastFactory.getToast(this, "播放完成").show();
		}else if(requestCode == 200 && resultCode == 101){
			String pos = MyUtil.getPreference(MainActivity.this, Global.VIDEOID);
			// If the extra is missing, video_length falls back to -1, and the toast shows -1 as
			// the total.
			int video_length=data.getIntExtra("video_length", -1);
			TispToastFactory.getToast(this, "总时长为："+video_length+"秒    已经播放："+pos+"秒").show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
}
