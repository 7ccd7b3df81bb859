/*
 * Shows one video's details together with two lists, related videos and the same teacher's videos,
 * and leads on to playback, purchase or the membership screen. The video type and code come from
 * the launching intent. Each onResume calls getVideoInfo, whose response sets the title,
 * teachercode and bottom bar and then posts message 1. Message 1 asks for related videos, and
 * getBeanListener takes that response as the related list and posts message 3. Message 3 asks for
 * the teacher's videos, and that second response builds the adapter and shows the list chosen by
 * videoORteacher. The adapter reports back through FragmentFindListener and watchListener.
 */
package com.example.kun.kxxfind.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

import com.easefun.polyvsdk.demo.IjkFullVideoActivity;
import com.example.dezhi_player_jar.Play;
import com.example.kun.kxxfind.R;
import com.example.kun.kxxfind.adapter.VideoInfoAdapter;
import com.example.kun.kxxfind.bean.videoinfo.VideoinfoBean;
import com.example.kun.kxxfind.bean.videoinfo.VideoinfoMainResult;
import com.example.kun.kxxfind.bean.videolist.VideoListbean;
import com.example.kun.kxxfind.bean.videolist.VideoResult;
import com.example.kun.kxxfind.inte.GetBeanListener;
import com.example.kun.kxxfind.listener.FragmentFindListener;
import com.example.kun.kxxfind.tools.MyDailog;
import com.example.kun.kxxfind.tools.database.FactoryFindDataBase;
import com.example.kun.kxxfind.tools.net.FactoryNet;
import com.example.kun.kxxfind.tools.net.GetRelevantVideo;
import com.example.kun.kxxfind.tools.net.GetVideoInfo;
import com.example.kun.kxxfind.tools.net.GetVideoList;
import com.example.kun.kxxfind.tools.sharepre.FactorySharePreferences;
import com.example.kun.kxxfind.tools.view.FindBuyWindow;

import java.util.ArrayList;
import java.util.List;

public class VideoInfo extends Activity implements View.OnClickListener, FragmentFindListener {

    private String LOG = "VideoInfo";

    private Handler handler;

    //top_bar
    private ImageView im_back ;
    private TextView tv_title ;
    //main
    private ListView listView;
    private VideoInfoAdapter memberVideoAdapter ;

    private LinearLayout layout_buttom;
    private TextView tv_buttommoney,tv_buttommoney2 ;

    private MyDailog myDailog;

    /**
     * Comes from the "videotype" extra and defaults to 0. With 0, the buttons open the membership
     * screen or play through Play. With any other value, they open the buy window or play in
     * IjkFullVideoActivity.
     */
    private int type = 0 ;
    /**
     * Code of the video shown. A tap on a list item replaces it and reloads the screen.
     */
    private String code;

    private List<VideoResult> datas = new ArrayList<VideoResult>();
    private List<VideoResult> datas_re = new ArrayList<VideoResult>();
    /**
     * Holds the teacher's videos, padded the same way as datas_re.
     */
    private List<VideoResult> datas_te = new ArrayList<VideoResult>();

    /**
     * Taken from the detail response. Message 3 needs it to request the teacher's videos, and the
     * more-videos screen receives it.
     */
    private String teachercode;

    private GetVideoList getVideoList;
    private GetRelevantVideo getRelevantVideo;
    /**
     * Both list requests report to getBeanListener. Each related-video request (message 1) sets
     * this to true, so the first list response after it is taken as the related-video list and the
     * next one as the teacher list.
     */
    private boolean getre = true;
    
    /**
     * 1 shows the related list and 2 the teacher list. The adapter changes it through
     * selectVideoType.
     */
    private int videoORteacher = 1;

    private VideoinfoMainResult videoinfoMainResult;

    private FindBuyWindow findBuyWindow ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.find_hysp);

        type = getIntent().getIntExtra("videotype",0);
        code = getIntent().getStringExtra("code");

        Log.v(LOG,"视频类型"+type);
        Log.v(LOG,"视频code"+code);

        initHandler();
        initView();
        initListener();
        // Shows the waiting dialog, which getBeanListener hides when a list arrives.
        initData();
    }

    private void initHandler(){
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1:{
                       getre = true;
                       // 其他界面可能换了共用请求对象的监听, 每次请求前重新设置
                       getRelevantVideo.setResultListener(getBeanListener);
                       // Asks for videos related to code at offset 0, count 8.
                       getRelevantVideo.getRelevantVideoInfo(code,0,8);
                    }break;
                    // Opens Play with request code 200; onActivityResult handles the results of
                    // that request.
                    case 200:{
                        Intent intent = new Intent(VideoInfo.this, Play.class);

                        startActivityForResult(intent, 200);
                    }
                        break;
                    case 3:{
                        getVideoList.setResultListener(getBeanListener);
                        // Asks for the teacher's first 8 videos. The category argument is the
                        // opposite of type, so type 0 sends 1.
                        getVideoList.getVideoList(FactorySharePreferences.getUserInfoSharePreferencesInstence(VideoInfo.this).getUserAccount(),0,8,type==0?1:0,null,null,teachercode,null,false);
                    }break;
                    default:break;
                }
            }
        };
    }

    private void updata(){
        // Refills the same datas object from the chosen buffer. That object was given to the
        // adapter at construction.
        datas.clear();

        if(videoORteacher == 1){
            datas.addAll(datas_re);
        }else  if(videoORteacher == 2){
            datas.addAll(datas_te);
        }

        memberVideoAdapter.setData(datas);
        memberVideoAdapter.notifyDataSetChanged();
    }

    private void initView(){
        listView = (ListView) findViewById(R.id.hysp_lv);
        im_back = (ImageView) findViewById(R.id.searchvideo_top_back);
        tv_title = (TextView) findViewById(R.id.hysp_top_tv);
        tv_buttommoney = (TextView) findViewById(R.id.videoinfo_tv_kthy1);
        tv_buttommoney2 = (TextView) findViewById(R.id.videoinfo_tv_kthy2);
        layout_buttom= (LinearLayout) findViewById(R.id.videoinfo_rela_kthy);

    }

    private void initData(){

        getVideoList = FactoryNet.getGetVideoListInstence();
        getVideoList.setResultListener(getBeanListener);
        getRelevantVideo = FactoryNet.getGetRelevantVideoInstence();
        getRelevantVideo.setResultListener(getBeanListener);

       myDailog = new MyDailog();
        myDailog.dialogShow("请稍等...",this);
    }

    private void initListener(){
        im_back.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.v(LOG,"数据的条数"+datas.size());
                // Positions 0 and 1 are the two empty items put at the front of each list, so taps
                // on them do nothing.
                if(position == 0 || position == 1){

                }else if(position==datas.size()-1){
                    Intent intent = new Intent(VideoInfo.this,FindMoreVideo.class);
                    intent.putExtra("type",type);

                    if(videoORteacher == 1){
                        intent.putExtra("code",code);
                    }else if(videoORteacher == 2){
                        intent.putExtra("teachercode",teachercode);
                    }

                    startActivity(intent);
                }else {
                    Log.v(LOG,"当前点击的position"+position);
                    // Tag 0 gives type 1, and any other tag gives type 0.
                    type = datas.get(position).getTag()==0?1:0;

                    code = datas.get(position).getCode();
                    // Loads the tapped video in place; its response runs the list chain again for
                    // the new code.
                    getVideoInfo();
                }
            }
        });

        layout_buttom.setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.searchvideo_top_back:{
                finish();
            }break;
            case R.id.videoinfo_rela_kthy:{
                // Type 1 opens the buy window, and any other type opens the membership screen.
                if(type == 1){
                    toBuyVideo();
                }else {
                    toOpenMember();
                }
            }break;
            default:break;
        }
    }
    private GetVideoInfo getVideoInfo;
    /**
     * Gets the shared detail requester, sets a new listener on it, and asks for code's details for
     * the signed-in account.
     */
    private void getVideoInfo(){
        getVideoInfo = FactoryNet.getGetVideoInfoInstence();
        getVideoInfo.setResultListener(new GetBeanListener() {
            @Override
            public void resultbean(Object result) {
                videoinfoMainResult = ((VideoinfoBean) result).getResult();

                tv_title.setText(videoinfoMainResult.getName());

                teachercode = videoinfoMainResult.getTeacher().code;

                updataView();

                Log.v(LOG, "ship paykey" + videoinfoMainResult.getPlaykey());

                // Starts the list chain only after teachercode is set, because message 3, posted
                // after the related list arrives, sends it.
                handler.sendEmptyMessage(1);
            }
        });
        getVideoInfo.getvideoInfo(FactorySharePreferences.getUserInfoSharePreferencesInstence(this).getUserAccount(),code);
    }

    private void updataView(){
        if(type == 1){//U学习
            // Buy type 1 hides the bar. Any other value shows it with the price and the purchase label.
            if(videoinfoMainResult.getBuyType() == 1){
                layout_buttom.setVisibility(View.GONE);
            }else {
                layout_buttom.setVisibility(View.VISIBLE);
                tv_buttommoney.setText("￥"+videoinfoMainResult.getPrice());
                tv_buttommoney.setVisibility(View.VISIBLE );

                tv_buttommoney2.setText("购买视频");
                tv_buttommoney2.setVisibility(View.VISIBLE);
            }

        }else {//点知

            // For other types the bar is hidden when the stored VIP level is not -1. At -1 the bar
            // keeps its current visibility.
            if(FactorySharePreferences.getMemberInfoSharepreInstence(this).getVipLevel() != -1){
                layout_buttom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 播放点知视频
     */
    private void toPlayDezhiVideo(){
        // Writes the learning record before playback starts.
        saveLearningRecord();
        Play.getplayurl(FactorySharePreferences.getUserInfoSharePreferencesInstence(this).getUserAccount(), videoinfoMainResult.getPlaykey(),"2", this, handler);
    }

    /**
     * 播放U学习视频
     */
    private void toPlayUxuexiVideo(){
        // Returns until the detail response has arrived.
        if(videoinfoMainResult == null){
            return;
        }
        saveLearningRecord();
        Intent intent = new Intent(this, IjkFullVideoActivity.class);

        intent.putExtra("vid",videoinfoMainResult.getPlaykey());

        // Request code 1 gets no handling in onActivityResult.
        startActivityForResult(intent, 1);
        Log.v(LOG,"U学习playkey"+videoinfoMainResult.getPlaykey());

    }

    /**
     * 保存学习记录
     */
    private void saveLearningRecord(){
        FactoryFindDataBase.getGetDBLearningRecordInstence(this).addRecoed(videoinfoMainResult,FactorySharePreferences.getUserInfoSharePreferencesInstence(this).getUserAccount());
    }

    /**
     * 跳转至开通会员界面
     */
    private void toOpenMember(){
        try{
            Intent intent = new Intent();
            // Opens a screen by its class-name string. Any Exception or Error raised here is
            // caught and printed instead of ending the app.
            intent.setClassName(this, "com.valletro.view.activity.member.Member");
            startActivity(intent);
        }catch (Exception e)
        {e.printStackTrace();}catch (Error e)
        {e.printStackTrace();}
    }

    /**
     * 跳转至购买界面
     */
    private void toBuyVideo(){
        findBuyWindow = new FindBuyWindow(this,videoinfoMainResult,null);
        findBuyWindow.showAlertDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 201 from Play shows a dialog whose positive button dials through ACTION_CALL,
        // which needs the CALL_PHONE permission. Result 100 shows a finished toast.
        if (requestCode == 200 && resultCode == 201) {
            new AlertDialog.Builder(this)
                    .setTitle("您还不是会员,请购买并激活会员卡之后再试")
                    .setMessage("购卡热线:4000-000-000")
                    .setPositiveButton("拨号", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent phoneIntent = new Intent(
                                    "android.intent.action.CALL", Uri.parse("tel:"
                                    + "4000000000"));
                            startActivity(phoneIntent);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }else if (requestCode == 200 && resultCode == 100) {
            Toast.makeText(this, "播放完成", Toast.LENGTH_SHORT).show();
            Log.v(LOG,"播放完成");

        }

        super.onActivityResult(requestCode, resultCode,
                data);
    }

    @Override
    public void selectVideoType(int type) {
        // Receives 1 or 2 from the adapter and rebuilds datas from the matching buffer.
        videoORteacher = type;
        updata();
    }

    @Override
    public void buy(int position) {
        // Replaces the shared requester's listener. The buy window opens only when the response
        // code is 200, showing the details of the video at that position. The position counts the
        // two leading empty items.
        FactoryNet.getGetVideoInfoInstence().setResultListener(new GetBeanListener() {
            @Override
            public void resultbean(Object result) {
                    VideoinfoBean videoinfoBean = (VideoinfoBean) result;
                if(videoinfoBean.getResultCode() == 200){
                    findBuyWindow = new FindBuyWindow(VideoInfo.this, videoinfoBean.getResult(),null);
                    findBuyWindow.showAlertDialog();
                }
            }
        });

        FactoryNet.getGetVideoInfoInstence().getvideoInfo(FactorySharePreferences.getUserInfoSharePreferencesInstence(this).getUserAccount(), datas.get(position).getCode());
    }

    private GetBeanListener getBeanListener = new GetBeanListener() {
        @Override
        public void resultbean(Object result) {

            // After message 1 the first list response lands here, and the flag is cleared so the
            // next one fills the teacher list.
            if(getre){
                datas_re = ((VideoListbean)result).getResult().getResult();
                // Two empty items go in front and one at the end. 8 server videos become 11 rows:
                // empty at 0 and 1, videos at 2 to 9, empty at 10.
                datas_re.add(0,new VideoResult());
                datas_re.add(0,new VideoResult());

                datas_re.add(new VideoResult());
                getre = false;
                // Asks for the teacher list only once the related list is in, so the two responses
                // arrive one at a time and the flag sorts them.
                handler.sendEmptyMessage(3);
            }else {
                datas_te = ((VideoListbean)result).getResult().getResult();
                datas_te.add(0,new VideoResult());
                datas_te.add(0,new VideoResult());
                datas_te.add(new VideoResult());

                // A new adapter is built from datas for each teacher-list response.
                memberVideoAdapter  = new VideoInfoAdapter(VideoInfo.this,videoinfoMainResult,datas,type);
                memberVideoAdapter.setFragmentFindListener(VideoInfo.this);

                memberVideoAdapter.setWatchListener(watchListener);

                listView.setAdapter(memberVideoAdapter);

                updata();
            }
            myDailog.dialogHide();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Closes a buy window left open when the user comes back to this screen.
        if(findBuyWindow != null){
            findBuyWindow.hideDailog();
        }

        // Reloads the details on every resume, including the first one after onCreate, so both
        // lists are fetched again each time.
        getVideoInfo();
    }
    private View.OnClickListener watchListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // Both branches read the current type, which a tap on a list item may have changed.
            if(type == 0){//点知
                switch(v.getId()){
                    case R.id.ltvideo_bt_kthyorbuy:
                        toOpenMember();
                        break;
                    case R.id.ltvideo_bt_play:
                        toPlayDezhiVideo();
                        break;
                    default:break;
                }
            }else {//U学习
                switch(v.getId()){
                    case R.id.ltvideo_bt_kthyorbuy:
                        toBuyVideo();
                        break;
                    case R.id.ltvideo_bt_play:
                        toPlayUxuexiVideo();
                        break;
                    default:break;
                }
            }
        }
    };
}
