/*
 * Loads one video activity by the "id" extra and shows its name, date range, remaining days and
 * video list. initData shows a wait dialog and sends the request with the stored user account. The
 * response callback posts message 1 on success or message 2 otherwise, and the handler then hides
 * the dialog and builds the adapter on the main thread. The response's video list becomes datas,
 * which the adapter and the item-click handler share. Pull-to-refresh and load-more wait two
 * seconds and then report success or failure at random, only re-notifying the adapter on success.
 */
package com.example.kun.kxxfind.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kun.kxxfind.R;
import com.example.kun.kxxfind.adapter.FindVideoAdapter;
import com.example.kun.kxxfind.bean.active.ActiveBean;
import com.example.kun.kxxfind.bean.videolist.VideoResult;
import com.example.kun.kxxfind.inte.GetBeanListener;
import com.example.kun.kxxfind.tools.MyDailog;
import com.example.kun.kxxfind.tools.net.FactoryNet;
import com.example.kun.kxxfind.tools.sharepre.FactorySharePreferences;
import com.example.kun.kxxfind.tools.view.FindSelectWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class FindActive extends Activity implements View.OnClickListener {

    private ImageView im_select;
    private ImageView im_back;
    private ZrcListView listView;

    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_timelive;


    private FindVideoAdapter adapter;
    private MyDailog myDailog;
    private ActiveBean activeBean;
    private Handler handler;
    private FindSelectWindow findSelectWindow;
    /**
     * initData replaces this reference with the response's video list, so the item-click handler
     * indexes whatever list the adapter was last built over.
     */
    private List<VideoResult> datas = new ArrayList<>();

    /**
     * Sent with the account in the request, and null when the launching intent has no "id" extra.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_video_xxmf);
        id  = getIntent().getStringExtra("id");
        // The handler must exist before initData, because the response callback posts to it.
        // initView must run before initListener, because the listeners attach to the views it
        // looks up.
        initHandler();
        initView();
        initListener();
        initData();
    }


    private void initHandler(){
        // Created in onCreate, so it is bound to the main looper and handleMessage runs on the UI
        // thread, whatever thread the network callback uses.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what ){
                    case 1:
                        myDailog.dialogHide();
                        // The adapter is first created here or by message 2, not in onCreate.
                        // refresh and loadMore report a failure until one of them has run.
                        adapter = new FindVideoAdapter(FindActive.this,getLayoutInflater(),datas,
                                activeBean.getResult().discount);
                        listView.setAdapter(adapter);

                        // The start and end strings must hold three dash-separated numeric parts
                        // (year, month, day). Fewer parts throw ArrayIndexOutOfBoundsException,
                        // and non-numeric parts throw NumberFormatException inside handleMessage.
                        String[] starts = activeBean.getResult().getDateStart().split("-");
                        String[] ends = activeBean.getResult().getDateEnd().split("-");

                        // Date expects years since 1900 and zero-based months
                        Date d1 = new Date(Integer.valueOf(starts[0]) - 1900,Integer.valueOf(starts[1]) - 1,Integer.valueOf(starts[2]),0,0,0);
                        Date d2 = new Date(Integer.valueOf(ends[0]) - 1900,Integer.valueOf(ends[1]) - 1,Integer.valueOf(ends[2]),0,0,0);
                        // 已经开始的活动从今天算剩余天数
                        Date now = new Date();
                        Date today = new Date(now.getYear(),now.getMonth(),now.getDate(),0,0,0);
                        // If the start has not been reached yet, d1 stays at the start, so the
                        // count covers the whole span from start to end rather than from today.
                        if(today.after(d1)){
                            d1 = today;
                        }

                        // This gives whole days between the two local midnights, rounded so that a
                        // day made shorter or longer by a daylight-saving switch still counts as
                        // one. Day 1 to day 11 of the same month gives 10, and an end before the
                        // start gives a negative count.
                        int daysLeft = (int) Math.round((d2.getTime()-d1.getTime())/(24*60*60*1000d));
                        tv_title.setText(activeBean.getResult().getName());
                        tv_name.setText(activeBean.getResult().getName());
                        // The two date strings, which already contain dashes, are joined with one
                        // more dash.
                        tv_time.setText(activeBean.getResult().getDateStart()+"-"+activeBean.getResult().getDateEnd() );
                        tv_timelive.setText("剩余"+daysLeft+"天");
                        break;
                    case 2:
                        // 没有取到活动: 关闭等待框,显示空列表
                        myDailog.dialogHide();
                        // With no activity there is no discount from the response, so a fixed
                        // "0.00" is passed, and datas is still the empty list created with the
                        // field.
                        adapter = new FindVideoAdapter(FindActive.this,getLayoutInflater(),datas,"0.00");
                        listView.setAdapter(adapter);
                        break;
                }
            }
        };
    }

    private void initView(){
        listView = (ZrcListView)findViewById(R.id.xxmf_listview);
        initlistview();
        im_select = (ImageView)findViewById(R.id.xxmf_top_select);
        im_back = (ImageView)findViewById(R.id.searchvideo_top_back);
        tv_title = (TextView)findViewById(R.id.xxmf_top_tv);
        tv_name = (TextView)findViewById(R.id.xxmf_tv_name);
        tv_time = (TextView)findViewById(R.id.xxmf_time);
        tv_timelive = (TextView)findViewById(R.id.xxmf_timeremain);
    }

    private void initData(){
        myDailog = new MyDailog();
        myDailog.dialogShow("请稍等...",this);
        // The listener is set before the request is sent, so the response has a receiver when it
        // arrives.
        FactoryNet.getGetVideoActiveInstence().setResultListener(new GetBeanListener() {
            @Override
            public void resultbean(Object result) {
                // The cast assumes the request always answers with an ActiveBean; any other type
                // throws ClassCastException here.
                activeBean = (ActiveBean)result;
                // Only a 200 code with a non-null result replaces datas and posts message 1. Any
                // other response posts message 2.
                if(activeBean.resultCode==200 && activeBean.getResult()!=null){
                    datas = activeBean.getResult().getVideos();
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(2);
                }
            }
        });
        // The account comes from the user-info shared preferences and is paired with the intent's
        // id.
        FactoryNet.getGetVideoActiveInstence().getVideoActive(FactorySharePreferences.getUserInfoSharePreferencesInstence(this).getUserAccount(),id);
    }

    private void initListener(){
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();
            }
        });

        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });

        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {

            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                Intent intent = new Intent(FindActive.this, VideoInfo.class);
                // A tag of 0 maps to videotype 1, and any other tag maps to 0.
                intent.putExtra("videotype",datas.get(position).getTag()==0 ? 1 : 0);
                intent.putExtra("code",datas.get(position).getCode());
                startActivity(intent);
            }
        });


        im_select.setOnClickListener(this);
        im_back.setOnClickListener(this);
    }

    private void initlistview(){
        // Converts dp to pixels: with density 2.0 the 50 dp top offset below becomes 100 px.
        float density = getResources().getDisplayMetrics().density;

        // 设置ListView距离顶部的距离（可选，用于显示 Header 和 Footer）
        listView.setFirstTopOffset((int) (50 * density));

        // 设置下拉刷新的样式（可选，但如果没有Header则无法下拉刷新）
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);
    }


    private void refresh() {
        // 这里直接使用Handler模拟耗时操作
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Math.random is in [0, 1), so the product is in [0, 2) and the cast gives 0 or 1,
                // each with about even odds.
                int flag = (int) (Math.random() * 2.0d);
                // 活动的回答到达之前还没有adapter
                if (flag == 0 && adapter != null) {
                    adapter.notifyDataSetChanged();
                    listView.setRefreshSuccess("加载成功"); // 通知加载成功
                    // Load-more is re-enabled after a successful refresh, because an earlier
                    // failed load-more stops it.
                    listView.startLoadMore(); // 重新开启loadMore
                } else {
                    listView.setRefreshFail("加载失败");
                }
            }
        }, 2 * 1000);
    }

    /**
     * 加载更多操作
     */
    private void loadMore() {
        // 这里直接使用Handler模拟耗时操作
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int flag = (int) (Math.random() * 2.0d);
                if (flag == 0 && adapter != null) {
                    adapter.notifyDataSetChanged();
                    listView.setLoadMoreSuccess(); // 通知加载成功
                } else {
                    // On failure the footer is stopped instead of reporting success, so no further
                    // load-more starts from it.
                    listView.stopLoadMore();
                }
            }
        }, 2 * 1000);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.searchvideo_top_back:
                finish();
                break;
            case R.id.xxmf_top_select :
                // Each tap builds a new window, and no selection listener is registered on it
                // here, so a choice made in it does not reach this activity's code.
                findSelectWindow= new FindSelectWindow(this);
                findSelectWindow.showAlertDialog();
                break;

        }
    }
}
