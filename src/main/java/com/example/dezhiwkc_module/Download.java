/*
 * Shows the user's downloads in two switchable lists, one for entries still downloading and one
 * for finished entries, both loaded from the Dao. The lists reload on resume, on either of two
 * broadcasts, and after a deletion. Tapping a row toggles an action panel for that row.
 * In-progress rows can pause or resume their download through DownLoader, finished rows are
 * decrypted and opened in the Play activity, and rows in either list can be deleted together with
 * their cached files. Deletion and decryption run on background threads and report back through
 * the Handler with message codes 57 and 100, so the list and activity changes happen on the main
 * thread.
 */
package com.example.dezhiwkc_module;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.dezhi_player_jar.DownLoader;
import com.example.dezhi_player_jar.Play;
import com.example.dezhi_player_jar.cache.FileCache;
import com.example.dezhi_player_jar.common.MyUtil;
import com.example.dezhi_player_jar.common.NetWorkUtil;
import com.example.dezhi_player_jar.common.P;
import com.example.dezhi_player_jar.common.SimpleCrypto;
import com.example.dezhi_player_jar.common.TestUtil;
import com.example.dezhi_player_jar.common.TispToastFactory;
import com.example.dezhi_player_jar.db.Dao;
import com.example.dezhi_player_jar.entity.DownloadInfo;
import com.example.dezhi_player_jar.entity.Global;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Download extends Activity{
	public ImageButton title_back;
	private TextView title_tv;
	private LayoutInflater inflater;
	
	private LinearLayout download_a_layout;
	private TextView download_a_tv;
	private ListView download_a_lv;
    private DownLoad_A_Adapter mydownload_a_adapter;
    private List<DownloadInfo> mydownload_a_list = new ArrayList<DownloadInfo>();
    /**
     * Position of the in-progress row whose action panel is open, or -1 when none is. hide_a is
     * set when the open row is tapped again.
     */
    private int check_a = -1;
    private boolean hide_a = false;

    private LinearLayout download_b_layout;
    private TextView download_b_tv;
    private ListView download_b_lv;
    private DownLoad_B_Adapter mydownload_b_adapter;
    private List<DownloadInfo> mydownload_b_list = new ArrayList<DownloadInfo>();
    private int check_b = -1;
    private boolean hide_b = false;

    private Dao dao;
    /**
     * Video ids whose pause or resume button was pressed and which still await a DOWNLOADWAIT
     * broadcast. While an id is here, getView leaves that row's button in the disabled wait look
     * set by the click handler.
     */
    private List<String> wait_list = new ArrayList<String>();
    
    private ProgressDialog pd;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MyUtil.getResourceId(this, "download", "layout"));
        // The Dao must exist before the receivers below are registered, because both receivers
        // query it.
        dao = new Dao(this);

        initView();

        // Registered after initView because the receivers call notifyDataSetChanged on adapters
        // that initView creates. Both are unregistered in onDestroy.
        IntentFilter intentFilter1 = new IntentFilter("android.intent.action.DOWNLOAD");
        registerReceiver(mReceiver1, intentFilter1);
        IntentFilter intentFilter2 = new IntentFilter("android.intent.action.DOWNLOADWAIT");
        registerReceiver(mReceiver2, intentFilter2);


    }

    private BroadcastReceiver mReceiver1 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The list fields are replaced rather than mutated. The adapters read the fields on
            // every call, so notifying them is enough to show the new lists.
            mydownload_a_list=dao.getDoinginfo();
            mydownload_b_list=dao.getDoneInfos();
            mydownload_a_adapter.notifyDataSetChanged();
            mydownload_b_adapter.notifyDataSetChanged();
        }
    };

    private BroadcastReceiver mReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Drops the id named by the "wait" extra, so the next getView restores that row's
            // pause or play icon and re-enables its button.
            wait_list.remove(intent.getStringExtra("wait"));
            mydownload_a_list=dao.getDoinginfo();
            mydownload_b_list=dao.getDoneInfos();
            mydownload_a_adapter.notifyDataSetChanged();
            mydownload_b_adapter.notifyDataSetChanged();
        }
    };

    private void initView() {
        inflater=LayoutInflater.from(this);
    	
        // Views and resources are looked up by name and resource type through
        // MyUtil.getResourceId, not through generated constants.
        title_back=(ImageButton)findViewById(MyUtil.getResourceId(this, "title_back", "title"));
        title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
        title_tv=(TextView)findViewById(MyUtil.getResourceId(this, "title_tv", "title"));
        title_tv.setText("我的下载");
        
        download_a_layout =(LinearLayout)findViewById(MyUtil.getResourceId(this, "download_a", "download"));
        download_a_tv=(TextView)findViewById(MyUtil.getResourceId(this, "download_a_tv", "download"));
        download_a_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selecting the first tab highlights its label, clears the other label's
				// background and shows only the in-progress list. The second tab below mirrors
				// this.
				download_a_tv.setTextColor(getResources().getColor(MyUtil.getResourceId(Download.this, "blue_sky", "color")));
				download_a_tv.setBackgroundDrawable(getResources().getDrawable(MyUtil.getResourceId(Download.this, "download_course", "drawable")));
				
				download_b_tv.setTextColor(getResources().getColor(MyUtil.getResourceId(Download.this, "black", "color")));
				download_b_tv.setBackgroundDrawable(null);
				
				download_a_lv.setVisibility(View.VISIBLE);
				download_b_lv.setVisibility(View.GONE);
				
			}
		});
        
        download_b_layout=(LinearLayout)findViewById(MyUtil.getResourceId(this, "download_b", "download"));
        download_b_tv=(TextView)findViewById(MyUtil.getResourceId(this, "download_b_tv", "download"));
        download_b_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				download_b_tv.setTextColor(getResources().getColor(MyUtil.getResourceId(Download.this, "blue_sky", "color")));
				download_b_tv.setBackgroundDrawable(getResources().getDrawable(MyUtil.getResourceId(Download.this, "download_course", "drawable")));
				
				download_a_tv.setTextColor(getResources().getColor(MyUtil.getResourceId(Download.this, "black", "color")));
				download_a_tv.setBackgroundDrawable(null);
				
				download_a_lv.setVisibility(View.GONE);
				download_b_lv.setVisibility(View.VISIBLE);
			}
		});
        
        //绑定ListView
        download_a_lv=(ListView)findViewById(MyUtil.getResourceId(this, "download_a_lv", "download"));
	       
        mydownload_a_adapter = new DownLoad_A_Adapter();
        download_a_lv.setAdapter(mydownload_a_adapter);
        download_a_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the open row closes its panel; tapping any other row moves the panel
				// there. For example, tapping 2 sets check_a to 2, tapping 2 again sets it to -1
				// with hide_a true, and tapping 4 then sets it to 4.
				if(check_a==position){
		            hide_a=true;
		            check_a=-1;  
		          }else{ 
		            check_a= position; 
		            hide_a=false;
		          }
				mydownload_a_adapter.notifyDataSetChanged();
			}
		});
        
		download_b_lv = (ListView)findViewById(MyUtil.getResourceId(this, "download_b_lv", "download"));
		mydownload_b_adapter = new DownLoad_B_Adapter();
		download_b_lv.setAdapter(mydownload_b_adapter);
		download_b_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(check_b==position){
		            hide_b=true;
		            check_b=-1;  
		          }else{ 
		            check_b= position; 
		            hide_b=false;
		          } 
		         mydownload_b_adapter.notifyDataSetChanged();
			}
		});
    }
    

    @Override
	public void onResume(){
	    super.onResume();	
	    // Reloads on every resume, so changes made while another activity was in front appear
	    // here.
	    mydownload_a_list=dao.getDoinginfo();
	    mydownload_b_list=dao.getDoneInfos();
	    mydownload_a_adapter.notifyDataSetChanged();
	    mydownload_b_adapter.notifyDataSetChanged();
	}
    
    class DownLoad_A_Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mydownload_a_list.size();
		}

		@Override
		public Object getItem(int position) {
			return mydownload_a_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click listeners work from position instead.
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
    		// View-holder pattern: the holder is stored as the tag of a newly inflated row and
    		// read back when a row view is recycled.
    		ListViewAdapter_view item = null;
			if(view == null){
				item = new ListViewAdapter_view();
				view = inflater.inflate(MyUtil.getResourceId(Download.this, "download_a_item", "layout"), null);
				item.tv1 = (TextView)view.findViewById(MyUtil.getResourceId(Download.this, "tv_1", "download_a_item"));
				item.pgr = (ProgressBar)view.findViewById(MyUtil.getResourceId(Download.this, "progressBar", "download_a_item"));
				item.btn = (Button)view.findViewById(MyUtil.getResourceId(Download.this, "btn", "download_a_item"));
				item.btn_del = (Button)view.findViewById(MyUtil.getResourceId(Download.this, "btn_del", "download_a_item"));
				item.show_layout = (LinearLayout)view.findViewById(MyUtil.getResourceId(Download.this, "show_layout", "download_a_item"));
				view.setTag(item);
			}else{
				item = (ListViewAdapter_view)view.getTag();
			}
			final DownloadInfo d=mydownload_a_list.get(position);
			item.tv1.setText(d.getTitle());
			// Progress is stored as a string. An empty value is shown as 1, and any other value
			// must parse as an integer.
			item.pgr.setProgress(Integer.parseInt(d.getPgr().equals("")?"1":d.getPgr()));
			if(check_a==position&&!hide_a){  
				item.show_layout.setVisibility(View.VISIBLE);
		    }else{  
		    	item.show_layout.setVisibility(View.GONE);
		    }
			// State "2" shows the pause icon and state "3" shows the play icon; the click handler
			// below uses the same two codes.
			if (!wait_list.contains(d.getVideoid())){
				if(d.getState().equals("2")){
					item.btn.setBackgroundResource(MyUtil.getResourceId(Download.this, "pause", "drawable"));
				}else if(d.getState().equals("3")) {
					item.btn.setBackgroundResource(MyUtil.getResourceId(Download.this, "play", "drawable"));
				}
				item.btn.setEnabled(true);
				item.btn.setClickable(true);
			}

			item.btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					final String key = d.getVideoid();

					// Pausing switches the button to its wait look and records the id. It then
					// pauses the downloader registered in Global.downloaders under the bare video
					// id, if one exists.
					if(d.getState().equals("2")){
						v.setBackgroundResource(MyUtil.getResourceId(Download.this, "wait", "drawable"));
						v.setEnabled(false);
						v.setClickable(false);

						if(!wait_list.contains(key)) {
							wait_list.add(key);
						}
						DownLoader downloader_old = Global.downloaders.get(key);
						if (downloader_old != null) {
							downloader_old.pause();
						}

					}else if (d.getState().equals("3")){
						// Resuming off Wi-Fi first asks the user to confirm. Both the confirmed
						// path and the Wi-Fi path apply the same wait look and then call
						// continuedownload for this entry.
						if (!NetWorkUtil.isWiFiActive(Download.this)) {
							new AlertDialog.Builder(Download.this).setTitle("wifi设置提示").setMessage("wifi连接不可用,是否继续下载?")
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											v.setBackgroundResource(MyUtil.getResourceId(Download.this, "wait", "drawable"));
											v.setEnabled(false);
											v.setClickable(false);
											if(!wait_list.contains(key)) {
												wait_list.add(key);
											}
											DownLoader.continuedownload("10086", "2", d, Download.this);
										}
									}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).show();
						}else{
							v.setBackgroundResource(MyUtil.getResourceId(Download.this, "wait", "drawable"));
							v.setEnabled(false);
							v.setClickable(false);
							if(!wait_list.contains(key)) {
								wait_list.add(key);
							}
							DownLoader.continuedownload("10086", "2", d, Download.this);
						}
					}
				}
			});

			
		    
			item.btn_del.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Logs the "memberperiod" preference next to this entry's course period
					// through P.systemOut.
					P.systemOut(MyUtil.getPreference(Download.this, "memberperiod") + "-:-" + d.getCourseperiod());
					new AlertDialog.Builder(Download.this).setTitle("警告:删除的内容无法恢复").setMessage("是否继续执行删除操作")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									new Thread(){
										public void run(){
											// Here downloaders are looked up under pack id, video
											// id and course period joined as strings, e.g. "p1" +
											// "v9" + "3" gives "p1v93".
											String key = d.getPackid() + d.getVideoid() + d.getCourseperiod();
											DownLoader downloader_old = Global.downloaders.get(key);
											if (downloader_old != null) {
												downloader_old.pause();
												Global.downloaders.remove(key);
												// Both branches delete the database row and the
												// cached files. The first branch also pauses the
												// running downloader and drops it from
												// Global.downloaders beforehand.
												dao.delete(d.getVideoid());
												delVideoFiles(d.getVideoid());
											}else{
												dao.delete(d.getVideoid());
												delVideoFiles(d.getVideoid());
											}
											// Code 57 makes the handler reload both lists and show
											// a success toast on the main thread.
											Message message=new Message();
											message.what=57;
											handler.sendMessage(message);
										}
									}.start();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
				}
			});

			return view;
		}
    	
    }
    
    
    class DownLoad_B_Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mydownload_b_list.size();
		}

		@Override
		public Object getItem(int position) {
			return mydownload_b_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
    		ListViewAdapter_view item = null;
			if(view == null){
				item = new ListViewAdapter_view();
				view = inflater.inflate(MyUtil.getResourceId(Download.this, "download_b_item", "layout"), null);
				item.tv = (TextView)view.findViewById(MyUtil.getResourceId(Download.this, "tv_b", "download_b_item"));
				item.play_btn = (Button)view.findViewById(MyUtil.getResourceId(Download.this, "play_btn", "download_b_item"));
				item.btn_del = (Button)view.findViewById(MyUtil.getResourceId(Download.this, "btn_del", "download_b_item"));
				item.show_layout = (LinearLayout)view.findViewById(MyUtil.getResourceId(Download.this, "show_layout", "download_b_item"));
				view.setTag(item);
			}else{
				item = (ListViewAdapter_view)view.getTag();
			}
			
			// The panel toggle works the same way as in the in-progress list, using check_b and
			// hide_b.
			if(check_b==position&&!hide_b){  
				item.show_layout.setVisibility(View.VISIBLE);
		    }else{  
		    	item.show_layout.setVisibility(View.GONE);
		    }

			final DownloadInfo d=mydownload_b_list.get(position);
			item.tv.setText(d.getTitle());
			item.play_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The entry is read again at click time from whatever list the field holds by
				// then.
				DownloadInfo d=mydownload_b_list.get(position);
				final String folder=d.getPath();
				// Stored globally so that onActivityResult can read the saved playback position,
				// which is a preference keyed by this video id.
				Global.VIDEOID=d.getVideoid();
				Global.VIDEONAME=d.getTitle();
				// A cancelable, indeterminate progress dialog is shown while the file is decrypted
				// on the worker thread.
				pd=ProgressDialog.show(Download.this, "", "loading...", true, true);

				new Thread(){
					public void run(){
						// the encrypted copy is stored as a hidden file next to the target path
						StringBuffer str =new StringBuffer(folder);
						// Inserts a dot after the last slash, e.g. "/a/b/v.mp4" becomes
						// "/a/b/.v.mp4".
						String folder_temp=str.insert(str.lastIndexOf("/")+1, ".").toString();
						try {
							String data = TestUtil.readFile(new File(folder_temp));
							String originalText = SimpleCrypto.decrypt("CRYPTO_KEY_PLACEHOLDER", data);
							// Writes the decrypted text into the directory part "/a/b/" under the
							// name after the dot, "v.mp4". The +2 skips both the slash and the
							// dot, so the output lands at the original path that is then played.
							TestUtil.writeFile(originalText,folder_temp.substring(0, folder_temp.lastIndexOf("/")+1),folder_temp.substring(folder_temp.lastIndexOf("/")+2));
							// Code 100 carries the original path to the handler, which starts Play
							// on the main thread. If reading, decrypting or writing throws, the
							// trace is printed, the dialog is dismissed, and no playback starts.
							Message message = new Message();
							message.what = 100;
							Bundle bundle=new Bundle();
							bundle.putString("folder", folder);
							message.setData(bundle);
							handler.sendMessage(message);
							pd.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
							pd.dismiss();
						}

					}
				}.start();
			}
		});
		    
			item.btn_del.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					new AlertDialog.Builder(Download.this).setTitle("警告:删除的内容无法恢复").setMessage("是否继续执行删除操作")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							new Thread(){
								public void run(){
									// This uses the same composite key as deletion in the
									// in-progress list. Here the downloader is paused but not
									// removed from Global.downloaders.
									String key = d.getPackid() + d.getVideoid() + d.getCourseperiod();
									DownLoader downloader_old = Global.downloaders.get(key);
									if (downloader_old != null) {
										downloader_old.pause();
										dao.delete(d.getVideoid());
										delVideoFiles(d.getVideoid());
									}else{
										dao.delete(d.getVideoid());
										delVideoFiles(d.getVideoid());
									}
									Message message=new Message();
									message.what=57;
									handler.sendMessage(message);
								}
							}.start();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
				}
			});

			return view;
		}
    	
    }
    
    /**
     * One holder type serves both adapters. In-progress rows fill tv1, pgr and btn, finished rows
     * fill tv and play_btn, and both fill btn_del and show_layout.
     */
    private	class ListViewAdapter_view{
		private TextView tv1;
		private TextView tv;
		private ProgressBar pgr;
		private Button btn;
		private Button play_btn;
		private Button btn_del;
		private LinearLayout show_layout;
	}
    
    @Override
	public void onPause(){
    	super.onPause();
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database opened in onCreate and unregisters both receivers registered there.
		if(dao != null)
			dao.closeDb();

        unregisterReceiver(mReceiver1);
        unregisterReceiver(mReceiver2);
	}
    
    

	private void delVideoFiles(String Videoid){
		// The video id is appended straight onto the cache directory string; no separator is
		// inserted between them.
		File file = new File(new FileCache(this).getCacheDir() + Videoid);
		if (file.exists()) {
			if (file.isDirectory()) {
				// Only plain files inside the directory are deleted, and the directory's own
				// delete succeeds only if it ends up empty. If the path exists but is a plain
				// file, nothing is removed.
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					if (files[i].isFile()) {
						files[i].delete();
					}
				}
				file.delete();
			}
		}else{
			P.systemOut("文件不存在！");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 300 matches the startActivityForResult call in the handler. Result 100
		// means playback finished. Result 101 reports the video_length extra (-1 if absent)
		// together with the saved position.
		if(requestCode==300&&resultCode==100){
			TispToastFactory.getToast(this, "播放完成").show();
		}else if(requestCode==300&&resultCode==101){
			String pos = MyUtil.getPreference(this, Global.VIDEOID);
			int video_length=data.getIntExtra("video_length", -1);
			TispToastFactory.getToast(this, "总时长为："+video_length+"秒    已经播放："+pos+"秒").show();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg){	
			// Messages come from the delete threads (57) and the decryption thread (100). Any
			// other code is ignored.
			if(!Thread.currentThread().isInterrupted()){
				switch (msg.what) {	
				case 57://删除成功提示
					mydownload_a_list=dao.getDoinginfo();
					mydownload_b_list=dao.getDoneInfos();
					mydownload_a_adapter.notifyDataSetChanged();
					mydownload_b_adapter.notifyDataSetChanged();
					TispToastFactory.getToast(Download.this, "删除成功").show();
					break ;
				case 100:
					// 跳转到播放界面
					Intent intent = new Intent(Download.this, Play.class);
					// The unencrypted file path written by the decryption thread is passed to Play
					// as the intent's data URI.
					intent.setData(Uri.parse(msg.getData().getString("folder")));
					startActivityForResult(intent, 300);  
					break;
				}
			   }
		}
		};

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag;
		// The activity finishes only on the first ACTION_DOWN, and every back event, including the
		// up event and repeats, is consumed so it never reaches the default handling.
		if(event.getKeyCode()==KeyEvent.KEYCODE_BACK)
		{	
			if(event.getAction()==KeyEvent.ACTION_DOWN&&event.getRepeatCount()==0)
			{
				finish();
			}
			flag=true;
		}else
		{	
			flag=super.dispatchKeyEvent(event);
		}
		return flag;
	}
}
