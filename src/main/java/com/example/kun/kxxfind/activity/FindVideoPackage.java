/*
 * Shows one video package. The package id comes from the starting intent, a wait dialog is shown,
 * and handler message 1 requests the package for the current user account through the shared
 * video-pack network object. A reply with a non-null result and code 200 is stored in data and
 * posted as message 2, which updates each video's buyType, binds the list adapter, fills in the
 * title and price, and hides the dialog. Tapping a row opens VideoInfo for that video, and the
 * bottom bar opens a purchase window for the whole package once data has arrived. onDestroy
 * removes the result listener from the shared object.
 */
package com.example.kun.kxxfind.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kun.kxxfind.R;
import com.example.kun.kxxfind.adapter.FindVideoPackageAdapter;
import com.example.kun.kxxfind.bean.videolist.VideoResult;
import com.example.kun.kxxfind.bean.videopack.VideoPackBean;
import com.example.kun.kxxfind.inte.GetBeanListener;
import com.example.kun.kxxfind.tools.MyDailog;
import com.example.kun.kxxfind.tools.net.FactoryNet;
import com.example.kun.kxxfind.tools.sharepre.FactorySharePreferences;
import com.example.kun.kxxfind.tools.view.FindBuyWindow;

import java.util.HashMap;
import java.util.Map;

public class FindVideoPackage extends Activity implements View.OnClickListener {
    private String LOG="FindVideoPackage";
    private  MyDailog myDailog;// 自定义提示框
    private Handler handler;
    private   TextView tv_title,tv_price;
    private   ImageView iv_back;
    private   LinearLayout ly_buttom;//购买整个套装
    private  ListView listView;
    private FindVideoPackageAdapter adapter;
    /**
     * Package id read from the "id" extra. It is 0 when the extra is missing, and it is sent to
     * the server unchanged.
     */
    private long id;
    /**
     * Null until a successful reply arrives. The row click handler, updata and showBuyWindow all
     * read it.
     */
    private VideoPackBean data;
    /**
     * buyType overrides keyed by video code, which updata copies onto the package's videos.
     */
    private Map<String,Integer> map_myvideo=new HashMap<>();
    private boolean first=true;
    private FindBuyWindow findBuyWindow;// 自定义购买提示框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_videopackage);
        Intent intent=getIntent();
        // getLongExtra returns the default 0 when no "id" extra was put in the intent.
        id=intent.getLongExtra("id",0);
        // The order matters. The handler must exist before initData posts message 1, and the views
        // must be found before initListener attaches to them. initData also creates the dialog
        // that the reply callback later hides.
        initHandler();
        initView();
        initListener();
        initData();
    }
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // The request starts from the handler, after initData has shown the wait
                        // dialog.
                        getActive();

                        break;
                    case 2:
                        updata();
                        // A new adapter is built from the stored package each time message 2 is
                        // handled.
                        adapter = new FindVideoPackageAdapter(FindVideoPackage.this, getLayoutInflater(), data);
                        listView.setAdapter(adapter);
                        tv_title.setText(data.getResult().getName());
                        tv_price.setText(""+data.getResult().getPayPrice());
                        // The dialog shown in initData is hidden here after a successful reply,
                        // or in getActive after a failed one.
                        myDailog.dialogHide();
                        break;
                    case 7:
                        updata();
                        break;
                }
            }
        };
    }

    private void initView() {
        tv_title=(TextView) findViewById(R.id.videopackage_top_tv);
        iv_back=(ImageView)findViewById(R.id.searchvideo_top_back);
        ly_buttom=(LinearLayout)findViewById(R.id.videopackage_buttom_ltbuy);
        tv_price=(TextView)findViewById(R.id.videopackage_buttom_tvprice);
        listView=(ListView)findViewById(R.id.videopackage_listview);
    }

    private void initData() {
        myDailog=new MyDailog();
        myDailog.dialogShow("请稍等...", FindVideoPackage.this);
        handler.sendEmptyMessage(1);
    }

    private void getActive() {
        // The network object is shared, so this listener replaces any earlier one. It is set
        // before getVideoPack so that the reply comes back to this screen.
        FactoryNet.getGetVideoPackInstence().setResultListener(new GetBeanListener() {
            @Override
            public void resultbean(Object o) {
                VideoPackBean headbean=(VideoPackBean)o;
                // Only a non-null result with code 200 is kept. Otherwise the reply is logged and
                // shown, the dialog is hidden and data stays as it was.
                if((headbean.getResult()!=null)&&(headbean.getResultCode()==200)){
                    data=headbean;
                    handler.sendEmptyMessage(2);
                }else{
                    Log.v(LOG,"resultcode="+headbean.getResultCode()+"resultMessage="+headbean.getResultMessage());
                    myDailog.dialogHide();
                    Toast.makeText(FindVideoPackage.this,headbean.getResultMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Sends the saved user account together with the package id from the intent.
        FactoryNet.getGetVideoPackInstence().getVideoPack(FactorySharePreferences.getUserInfoSharePreferencesInstence(this).getUserAccount(),id);
    }

    private void initListener() {
        iv_back.setOnClickListener(this);
        ly_buttom.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(FindVideoPackage.this,VideoInfo.class);
                // videotype is 1 when the row's tag is 0 and 0 for any other tag. For example, tag
                // 0 gives 1 and tag 3 gives 0.
                intent.putExtra("videotype",data.getResult().getVideos().get(i).getTag() ==0?1:0);
                intent.putExtra("code",data.getResult().getVideos().get(i).getCode());
                startActivity(intent);
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.searchvideo_top_back:
                finish();
                break;
            case R.id.videopackage_buttom_ltbuy:
                // 套餐信息到达之前没有可买的内容
                if(data!=null)
                    showBuyWindow();
                break;
        }
    }

    // 调用购买dialog
    private void showBuyWindow() {
        // The package id is joined with "" to make the text argument, so an id of 42 is passed as
        // "42".
        findBuyWindow = new FindBuyWindow(this, data.getResult(), data.getResult().getId()+"");
        findBuyWindow.showAlertDialog();
    }

    /**
     * For each video in the package whose code is a key in map_myvideo, this overwrites its
     * buyType with the mapped value. Videos with no entry keep theirs. It needs data to be
     * non-null, which holds for message 2.
     */
    private void updata() {
        for(VideoResult s:data.getResult().getVideos()){
            if(map_myvideo.containsKey(s.code)){
                s.buyType=map_myvideo.get(s.code);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 共用的请求对象不再持有这个界面
        FactoryNet.getGetVideoPackInstence().setResultListener(null);
        super.onDestroy();
    }
}
