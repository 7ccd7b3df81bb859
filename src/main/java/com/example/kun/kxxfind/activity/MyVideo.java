/*
 * Shows the signed-in user's own videos in a pull-to-refresh list that loads more pages as the
 * user scrolls. A refresh sets the offset to 0 and a load-more moves it forward by addpage. Both
 * then call getList, which sends the user account, offset and count through the shared video-list
 * requester. getBeanListener reads the refresh flag set by whichever started the request to decide
 * whether to replace or append datas. updata then gives the list to the adapter and ends the
 * list's refresh or load-more state. Tapping an item opens VideoInfo; the top-bar buttons go back,
 * open the selection window or open search.
 */
package com.example.kun.kxxfind.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.kun.kxxfind.R;
import com.example.kun.kxxfind.adapter.FindMyVideoAdapter;
import com.example.kun.kxxfind.bean.videolist.VideoListbean;
import com.example.kun.kxxfind.bean.videolist.VideoResult;
import com.example.kun.kxxfind.inte.GetBeanListener;
import com.example.kun.kxxfind.tools.net.FactoryNet;
import com.example.kun.kxxfind.tools.sharepre.FactorySharePreferences;
import com.example.kun.kxxfind.tools.view.FindSelectWindow;

import java.util.ArrayList;
import java.util.List;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class MyVideo extends Activity implements View.OnClickListener {

    private Handler handler;

    //top_bar
    private ImageView im_select,im_back,im_search;
    //main
    private ZrcListView listView;
    private FindMyVideoAdapter adapter  ;

    /**
     * Rows shown by the adapter. A successful refresh swaps in the response's list object, so
     * updata passes it to the adapter again each time.
     */
    private List<VideoResult> datas = new ArrayList<>() ;

    private FindSelectWindow findSelectWindow ;

    //加载信息时的标识
    private int startpage = 0 ;
    /**
     * Page size of every request and the step startpage moves by. Two load-mores after a refresh
     * ask for offsets 8 and then 16.
     */
    private int addpage = 8;
    /**
     * True while the pending request came from a pull-down refresh and false for a load-more.
     * getBeanListener and updata read it to choose between replacing and appending.
     */
    private boolean refresh = true ;
    /**
     * Set when the last successful page brought zero items. updata then stops load-more instead of
     * marking it successful.
     */
    private boolean nodatas = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_myvideo);

        initHandler();
        initView();
        initData();
        initListener();
    }

    private void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    default:break;
                }
            }
        };
    }

    private void initView(){
        listView = (ZrcListView) findViewById(R.id.myvideo_listview);
        initlistview();
        im_select= (ImageView) findViewById(R.id.myvideo_top_select);
        im_back = (ImageView) findViewById(R.id.searchvideo_top_back);
        im_search = (ImageView) findViewById(R.id.myvideo_top_search);
    }

    private void initlistview(){
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);
    }

    private void initData(){

        adapter = new FindMyVideoAdapter(this,getLayoutInflater(),datas);
        listView.setAdapter(adapter);
        // Starts a pull-down refresh on open, so the first page is requested without the user
        // pulling.
        listView.refresh(); // 主动下拉刷新
    }

    /**
     * Passes datas to the adapter and ends the list animation. After a load-more, an empty page
     * stops load-more and otherwise marks it successful. After a refresh, an empty page marks the
     * refresh failed and stops load-more, and otherwise marks success and re-enables load-more.
     */
    private void updata(){
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();
        if(!refresh){
            if(nodatas){
                listView.stopLoadMore();
            }else{
                listView.setLoadMoreSuccess();
            }
        }else if(refresh){
            if(nodatas){
                listView.setRefreshFail();
                listView.stopLoadMore();
            }else{
                listView.setRefreshSuccess();
                listView.startLoadMore();
            }

        }
    }

    private GetBeanListener getBeanListener = new GetBeanListener() {
        @Override
        public void resultbean(Object result) {
            // Casts without checking, so the requester registered in getList must deliver a
            // VideoListbean.
            VideoListbean videoListbean = (VideoListbean) result;

            // On any result code other than 200, the server message is shown and the refresh or
            // load-more ends as failed; a failed load-more goes back to its previous offset. datas
            // and nodatas stay as they were.
            if(videoListbean.getResultCode() != 200){
                Toast.makeText(MyVideo.this,videoListbean.getResultMessage(),Toast.LENGTH_SHORT).show();
                if(refresh){
                    listView.setRefreshFail();
                }else{
                    startpage -= addpage;
                    listView.setLoadMoreSuccess();
                }
            }else {
                if(refresh) {
                    datas.clear();
                    // Takes the response's list object itself; later load-mores append into that
                    // object.
                    datas = videoListbean.getResult().getResult();
                    if (datas.size() == 0) {
                        nodatas = true;
                    } else {
                        nodatas = false;
                    }
                    listView.setRefreshSuccess();
                    listView.startLoadMore();
                }else {
                    // Only the size of this page decides nodatas. A load-more that returns 0 items
                    // sets it, so updata calls stopLoadMore.
                    if (videoListbean.getResult().getResult().size() == 0) {
                        nodatas = true;
                    } else {
                        nodatas = false;
                    }
                    datas.addAll(videoListbean.getResult().getResult());
                    listView.setLoadMoreSuccess();
                }
                updata();
            }
        }
    };

    //下拉刷新
    private void refresh(){
        refresh = true;
        startpage = 0 ;
        getList();
    }

    private void getList(){
        // FactoryNet hands out one shared requester, so the listener is set again before every
        // call to make sure this screen receives the response.
        FactoryNet.getGetVideoListInstence().setResultListener(getBeanListener);
        // The first load-more sends the account with offset 8 and count 8, asking for items 8 to
        // 15.
        FactoryNet.getGetVideoListInstence().getMyVideoList(FactorySharePreferences.getUserInfoSharePreferencesInstence(MyVideo.this).getUserAccount(),startpage,addpage);
    }

    //加载更多
    private void loadMore(){
        refresh = false;
        // Moves forward before the request is sent; getBeanListener subtracts addpage again if the
        // server answers with a code other than 200.
        startpage += addpage;
        getList();
    }

    private void initListener(){
        im_select.setOnClickListener(this);
        im_search.setOnClickListener(this);
        im_back.setOnClickListener(this);
        // 下拉刷新事件回调
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
               refresh();
            }
        });

        // 加载更多事件回调
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });

        // ListView子项点击事件回调
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                Intent intent = new Intent(MyVideo.this, VideoInfo.class);

                // An item with tag 1 opens with videotype 0, and any other tag opens with 1.
                // VideoInfo keeps this value as its type.
                intent.putExtra("videotype", datas.get(position).getTag()==1?0:1);
                intent.putExtra("code",datas.get(position).getCode());

                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.searchvideo_top_back:{
                finish();
            }break;

            case R.id.myvideo_top_select:{
                // Builds a new window on each tap.
                findSelectWindow = new FindSelectWindow(this);
                findSelectWindow.showAlertDialog();
            }break;

            case R.id.myvideo_top_search:{
                Intent intent = new Intent(this,FindVideoSearchActivity.class);
                startActivity(intent);
            }break;
            default:break;
        }
    }
}
