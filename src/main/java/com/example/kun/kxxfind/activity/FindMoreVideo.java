/*
 * Shows a paged video list, titled by the "type" extra, loaded either as videos related to a
 * "code" extra or as an account-filtered list. A refresh resets the offset to 0 and replaces
 * datas; a load-more advances it by one page and appends. Both request objects share one result
 * listener, which shows or hides the failure layout and then calls updata to merge purchase types,
 * notify the adapter and end the list's refresh or load-more state. The filter dialog's choices
 * reset paging, drop code and teachercode, and fetch the filtered list again.
 */
package com.example.kun.kxxfind.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kun.kxxfind.R;
import com.example.kun.kxxfind.adapter.FindSearchAdapter;
import com.example.kun.kxxfind.bean.videolist.VideoListbean;
import com.example.kun.kxxfind.bean.videolist.VideoResult;
import com.example.kun.kxxfind.inte.GetBeanListener;
import com.example.kun.kxxfind.tools.MyDailog;
import com.example.kun.kxxfind.tools.net.FactoryNet;
import com.example.kun.kxxfind.tools.net.GetRelevantVideo;
import com.example.kun.kxxfind.tools.net.GetVideoList;
import com.example.kun.kxxfind.tools.sharepre.FactorySharePreferences;
import com.example.kun.kxxfind.tools.view.FindSelectWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcAbsListView;
import zrc.widget.ZrcListView;

public class FindMoreVideo extends Activity implements View.OnClickListener {

    private String TAG = "FindMoreVideo";
    private RelativeLayout rel_faile;
    private ImageView im_back;
    private TextView tv_toptitle;
    private ImageView im_select;
    private ImageView im_search;

    private ZrcAbsListView listView;
    private FindSearchAdapter adapter ;
    private GetVideoList getVideoList;
    private GetRelevantVideo getRelevantVideo;

    private MyDailog myDailog;
    private Handler handler;

    private FindSelectWindow findSelectWindow;

    /**
     * Page size. currentstartpage is an item offset, not a page number: it goes 0, 8, 16 as
     * load-more runs, and each refresh sets it back to 0.
     */
    private int EVERTIMEPAGE = 8;
    private int currentstartpage = 0;

    /**
     * Decides whether the next response replaces datas or is appended to it, and whether updata
     * ends a refresh or a load-more.
     */
    private boolean refresh = true;
    private List<VideoResult> datas = new ArrayList<>();
    /**
     * Holds only the most recent page received, and updata checks its size to tell whether the
     * page was empty.
     */
    private List<VideoResult> datas_get = new ArrayList<>();

    private String[] strs_select = {"全部","全部","全部"};
    /**
     * The first entry is derived from type in onCreate and sent as an int. The other two are sent
     * as strings, so the default -1 goes out as "-1".
     */
    private int[] int_select = {-1,-1,-1};
    /**
     * updata copies the value stored here for a video's code into that video's buyType.
     */
    private Map<String,Integer> map_myvideo = new HashMap<>();

    private int type ;
    private String code;
    private String teachercode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_more);
        type = getIntent().getIntExtra("type",0);
        // Type 0 sends 1 as the first filter value, and any other type sends 0.
        int_select[0] = (type == 0) ? 1 : 0;
        teachercode = getIntent().getStringExtra("teachercode");
        code = getIntent().getStringExtra("code");
        initHandler();
        initView();
        // initData only queues message 1. The handler runs it after onCreate returns, so
        // initListener has already attached the list listeners before the first refresh.
        initData();
        initListener();
    }

    private void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1 :
                        refresh();
                        break;
                }
            }
        };
    }

    private void initView(){
        rel_faile = (RelativeLayout)findViewById(R.id.find_more_netfaile);
        tv_toptitle = (TextView)findViewById(R.id.top_center);
        im_back = (ImageView)findViewById(R.id.top_left);
        im_search =(ImageView)findViewById(R.id.findmore_search);

        listView = (ZrcListView)findViewById(R.id.find_more_listview);
        initlistview();

        im_select = (ImageView)findViewById(R.id.findmore_select);
    }

    private void initData(){
        if(type==0){
            tv_toptitle.setText("会员视频");
        }else{
            tv_toptitle.setText("精品视频");
        }
        // Both request objects report to the same getBeanListener, so the response is handled in
        // one place whichever request was made.
        getRelevantVideo = FactoryNet.getGetRelevantVideoInstence();
        getRelevantVideo.setResultListener(getBeanListener);
        getVideoList = FactoryNet.getGetVideoListInstence();
        getVideoList.setResultListener(getBeanListener);
        // The adapter is given datas itself, and the listener mutates that list in place with
        // clear and addAll.
        adapter = new FindSearchAdapter(this , getLayoutInflater(),datas);
        listView.setAdapter(adapter);
        // getList calls dialogShow on this object, so it must exist before message 1 triggers the
        // first refresh.
        myDailog = new MyDailog();

        handler.sendEmptyMessage(1);
    }

    private void initListener(){
        im_back.setOnClickListener(this);
        im_search.setOnClickListener(this);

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
                Intent intent = new Intent(FindMoreVideo.this, VideoInfo.class);
                intent.putExtra("videotype",datas.get(position).getTag()==0 ? 1 : 0);
                intent.putExtra("code",datas.get(position).getCode());
                startActivity(intent);
            }
        });

        im_select.setOnClickListener(this);
    }

    private void initlistview() {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left :
               finish();
                break;
            case R.id.findmore_select:
                showSelectDiaLog();
                break;
            case R.id.findmore_search:
                // Opens the search screen and closes this one, so Back from search does not return
                // here.
                Intent intent = new Intent(this,FindVideoSearchActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    private void showSelectDiaLog(){
        findSelectWindow= new FindSelectWindow(this);
        findSelectWindow.setFindSelectWindowListener(findSelectWindowListener);
        findSelectWindow.showAlertDialog();
    }

    private GetBeanListener getBeanListener = new GetBeanListener() {
        @Override
        public void resultbean(Object result) {
            // Whatever the outcome, the wait dialog is hidden first. Any code other than 200
            // empties the list and ends both the refresh and load-more states.
            VideoListbean videoListbean = (VideoListbean)result;
            myDailog.dialogHide();
            if(videoListbean.getResultCode()!=200){
                datas_get.clear();
                showNetFaile();
                listView.setRefreshFail("刷新失败");
                listView.stopLoadMore();
            }else{
                showNetOk();
                datas_get.clear();
                datas_get = videoListbean.getResult().getResult();

                // For example, a refresh returning 8 items leaves datas with 8, and a following
                // load-more returning 8 more leaves 16.
                if(refresh){
                    Log.v(TAG, "refresh" + refresh);
                    datas.clear();
                    datas.addAll(datas_get);
                }else{
                    Log.v(TAG, "refresh"+refresh);
                    datas.addAll(datas_get);
                }
                updata();
            }
        }
    };
    private FindSelectWindow.FindSelectWindowListener findSelectWindowListener = new FindSelectWindow.FindSelectWindowListener() {
        @Override
        public void getSelect(int[] type_all,String[] strs) {
            strs_select= strs;
            int_select = type_all;
            refresh = true;
            currentstartpage=0;
            teachercode = null;
            code = null;
            getList();
        }
    };

    private void getList(){
        myDailog.dialogShow("请稍等...",this);
        // 其他界面可能换了共用请求对象的监听, 每次请求前重新设置
        getRelevantVideo.setResultListener(getBeanListener);
        getVideoList.setResultListener(getBeanListener);

        // With a code, related videos are fetched by code, offset and page size. Otherwise the
        // filtered list is fetched with the account, offset, page size, the three selections and
        // teachercode.
        if(code!=null){
            getRelevantVideo.getRelevantVideoInfo(code,currentstartpage,EVERTIMEPAGE);
        }else{
            getVideoList.getVideoList(FactorySharePreferences.getUserInfoSharePreferencesInstence(this).getUserAccount(),
                    currentstartpage,EVERTIMEPAGE,
                    int_select[0],
                    ""+int_select[1],
                    ""+int_select[2],
                    teachercode,null,false);
        }
    }

    private void updata(){
        // Videos whose code is in map_myvideo get that value as buyType before the adapter
        // redraws.
        for (VideoResult s : datas){
            if(map_myvideo.containsKey(s.code)){
                s.buyType = map_myvideo.get(s.code);
            }
        }
        adapter.setData(datas);
        adapter.notifyDataSetChanged();

        // For a load-more, an empty page shows a toast and stops load-more, and a non-empty page
        // reports success.
        if(!refresh){
            if(datas_get.size()!=0 ){
                listView.setLoadMoreSuccess(); // 通知加载成功
                Log.v(TAG, "refresh=" + refresh + "   setLoadMoreSuccess");
            }else{
                Toast.makeText(this,"没有更多相关视频了",Toast.LENGTH_LONG).show();
                Log.v(TAG, "refresh="+refresh +"   stopLoadMore");
                listView.stopLoadMore();
            }
        }

        // For a refresh, an empty result reports failure, stops load-more and shows a toast. A
        // non-empty result reports success and re-enables load-more.
        if(refresh){
            if(datas_get.size()!=0 ){
                listView.setRefreshSuccess("加载成功"); // 通知加载成功
                listView.startLoadMore(); // 重新开启loadMore
                Log.v(TAG, "refresh="+refresh +"   startLoadMore");
            }else{
                listView.setRefreshFail("加载失败");
                listView.stopLoadMore();
                Log.v(TAG, "refresh="+refresh +"   stopLoadMore");
                Toast.makeText(this,"没有获取到相关视频",Toast.LENGTH_LONG).show();
            }
        }
    }

    private void showNetFaile(){
        Log.v(TAG,"网络出错");
        rel_faile.setVisibility(View.VISIBLE);
        // datas is cleared and a new adapter is built over the same list object, so later addAll
        // calls still reach the adapter on screen.
        datas.clear();
        adapter = new FindSearchAdapter(this , getLayoutInflater(),datas);
        listView.setAdapter(adapter);
    }

    private void showNetOk(){
        Log.v(TAG,"网络正常");
        rel_faile.setVisibility(View.GONE);
    }


    private void refresh() {
        refresh = true;
        currentstartpage=0;
        getList();
    }

    private void loadMore() {
        refresh = false;
        // The offset advances before the request is sent, so the first load-more after a refresh
        // asks for items from offset 8.
        currentstartpage+=EVERTIMEPAGE;
        getList();
    }


    private boolean first = true;

    @Override
    protected void onResume() {
        super.onResume();
        if(first){
            first= false;
        }
    }
}
