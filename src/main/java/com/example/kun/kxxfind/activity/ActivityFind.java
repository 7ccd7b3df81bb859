/*
 * Runs a two-page screen: one page lists videos with adverts in two switchable lists (行业 and 精品),
 * and the other lists learning records kept in a local database. Message 0 on the main-thread
 * handler starts three network loads. Each success sets one flag through message 1, 2 or 3, and
 * when all three are set, checkDataOk copies purchase state onto the videos, shows the 精品 list and
 * hides the wait dialog. A failed load goes through noNet instead, which empties every list and
 * shows the no-network panel. Records are read on a background thread and handed back through
 * message 5, so their adapter is built on the main thread.
 */
package com.example.kun.kxxfind.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kun.kxxfind.R;
import com.example.kun.kxxfind.adapter.FindFragmentVideoAdapter;
import com.example.kun.kxxfind.adapter.FindXXJlAdapter;
import com.example.kun.kxxfind.bean.advert.Advert;
import com.example.kun.kxxfind.bean.advert.AdvertBean;
import com.example.kun.kxxfind.bean.learningrecord.LearningRecordBean;
import com.example.kun.kxxfind.bean.videoinfo.VideoinfoBean;
import com.example.kun.kxxfind.bean.videolist.VideoListbean;
import com.example.kun.kxxfind.bean.videolist.VideoResult;
import com.example.kun.kxxfind.inte.GetBeanListener;
import com.example.kun.kxxfind.listener.FragmentFindListener;
import com.example.kun.kxxfind.tools.MyDailog;
import com.example.kun.kxxfind.tools.database.FactoryFindDataBase;
import com.example.kun.kxxfind.tools.net.FactoryNet;
import com.example.kun.kxxfind.tools.net.GetAdvert;
import com.example.kun.kxxfind.tools.net.GetVideoList;
import com.example.kun.kxxfind.tools.sharepre.FactorySharePreferences;
import com.example.kun.kxxfind.tools.thread.MyThread;
import com.example.kun.kxxfind.tools.view.FindBuyWindow;
import com.example.kun.kxxfind.view.swipe.SwipeMenu;
import com.example.kun.kxxfind.view.swipe.SwipeMenuCreator;
import com.example.kun.kxxfind.view.swipe.SwipeMenuItem;
import com.example.kun.kxxfind.view.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcAbsListView;
import zrc.widget.ZrcListView;

/**
 * Implements FragmentFindListener so the list adapter can call back into selectVideoType and buy.
 */
public class ActivityFind extends Activity implements View.OnClickListener, FragmentFindListener {

    private TextView tv_msjt,//描述加推
            tv_xxjl;//学习记录

    private ImageView iv_shearch,iv_back;

    private RelativeLayout rl_msjt,//描述加推页面
            rl_xxjl,//学习记录页面
            rl_select,//行业精品选择框
            rl_nonet;//没网

    private TextView tv_left,  //精品
            tv_right;//行业

    /**
     * After a successful load, both lists hold two blank VideoResult rows at the front and one at
     * the end. With 15 results the list has 18 entries: indices 0 and 1 are placeholders, 2 to 16
     * are videos, and 17 opens the "more" page.
     */
    private List<VideoResult> datas_hy = new ArrayList<>();  //行业
    private List<VideoResult> datas_jp = new ArrayList<>();   //精品

    private Handler handler;
    /**
     * Chooses which list the adapter shows and which list a tap indexes into. Only updata(int)
     * changes it.
     */
    private int type = 1;  //type=0 hy  1=jp
    private AdvertBean advertBean = new AdvertBean();
    private List<Advert> adverts = new ArrayList<>();
    private ZrcListView listView;   //描述加推

    private SwipeMenuListView listView_xxjl;   //学习记录

    private FindBuyWindow findBuyWindow;    //购买
    private String userAccount;
    private List<LearningRecordBean> datas_record = new ArrayList<>();  //学习记录列表
    /**
     * Maps a video code to a buyType value. updata() copies it onto matching items, and an empty
     * or null map leaves them unchanged.
     */
    private Map<String, Integer> map_myvideo = new HashMap<>();     //我的视频信息
    private MyDailog myDailog;
    /**
     * One flag each for adverts (message 1), the 行业 list (message 2) and the 精品 list (message 3).
     * Nothing resets them to 0, so after the first full load any later completion of a refresh
     * rebuilds the list at once.
     */
    private int[] datastatue = {0, 0, 0};
    private String LOG;
    private FindXXJlAdapter findXXJlAdapter;
    private FindFragmentVideoAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);

        initHandler();

        initView();

        initData();

        addListener();
    }

    private void initView() {
        tv_msjt = (TextView) findViewById(R.id.activity_find_msjt);
        tv_xxjl = (TextView) findViewById(R.id.activity_find_xxjl);
        iv_shearch = (ImageView) findViewById(R.id.activity_find_search_btn);
        iv_back = (ImageView) findViewById(R.id.kxxfind_top_back);

        rl_msjt = (RelativeLayout) findViewById(R.id.find_msjtpage);
        rl_xxjl = (RelativeLayout) findViewById(R.id.find_xxjlpage);
        rl_select = (RelativeLayout) findViewById(R.id.select_leftright);
        rl_nonet = (RelativeLayout) findViewById(R.id.activity_find_nonet);
        rl_select.setVisibility(View.GONE);


        tv_left = (TextView) findViewById(R.id.select_lt_left);
        tv_right = (TextView) findViewById(R.id.select_lt_right);

        listView = (ZrcListView) findViewById(R.id.find_msjt_zListView);
        // The header and footer colors are ARGB ints.
        final SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        listView.setHeadable(header);

        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        listView.setFootable(footer);


        listView_xxjl = (SwipeMenuListView) findViewById(R.id.find_xxjlpage_lv);
        initxxjllistview();
    }

    /**
     * 有侧滑的学习记录listview
     * */
    private void initxxjllistview() {

        // Each record row gets a single swipe item, the delete button, which arrives as menu index
        // 0 in the menu click listener. Its width is 90dp converted to pixels by dp2px.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };
        listView_xxjl.setMenuCreator(creator);
    }

    private void addListener() {
        tv_msjt.setOnClickListener(this);  //描述加推
        tv_xxjl.setOnClickListener(this);  //学习记录
        tv_left.setOnClickListener(onSelectListener);  //精品
        tv_right.setOnClickListener(onSelectListener);  //行业
        iv_shearch.setOnClickListener(this);    //搜索
        iv_back.setOnClickListener(this);       //返回
        // Pulling down on the list reloads the adverts and both video lists.
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();
            }
        });


        listView.setOnScrollListener(new ZrcListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(ZrcAbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The selector bar only shows once the first visible row is past the two
                // placeholder rows at indices 0 and 1, so it never sits on top of the header area.
                if (firstVisibleItem >= 2) {
                    rl_select.setVisibility(View.VISIBLE);

                } else if (firstVisibleItem < 2) {
                    rl_select.setVisibility(View.GONE);
                }
            }
        });

        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // 前两项是占位行，不响应点击
                if (position == 0) {

                } else if (position == 1) {

                } else {
                    // position indexes the list directly because the placeholders are stored in
                    // it. The last index is the padded "more" row, which opens FindMoreVideo with
                    // the current type instead of a video.
                    if (type == 0) {   //点击了行业

                        if (position == (datas_hy.size() - 1)) {
                            Intent intent = new Intent(ActivityFind.this, FindMoreVideo.class);
                            intent.putExtra("type", 0);
                            startActivity(intent);
                        } else {

                            Intent intent = new Intent(ActivityFind.this, VideoInfo.class);
                            intent.putExtra("videotype", 0);
                            intent.putExtra("code", datas_hy.get(position).getCode());
                            startActivity(intent);
                        }

                    } else if (type == 1) {   //点击了精品
                        if (position == (datas_jp.size() - 1)) {
                            Intent intent = new Intent(ActivityFind.this, FindMoreVideo.class);
                            intent.putExtra("type", 1);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ActivityFind.this, VideoInfo.class);
                            intent.putExtra("videotype", 1);
                            intent.putExtra("code", datas_jp.get(position).getCode());
                            startActivity(intent);
                        }

                    }
                }


            }
        });

        // This first adapter wraps the initial empty datas_hy. updata(int) replaces it once data
        // arrives, because the load callbacks point the list fields at new objects.
        adapter = new FindFragmentVideoAdapter(getLayoutInflater(), this,
                datas_hy, advertBean, 1);
        adapter.setFragmentFindListener(this);
        listView.setAdapter(adapter);


        // The database row is deleted by code before the list entry is removed, because the code
        // is read from that entry.
        listView_xxjl.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // delete

                        FactoryFindDataBase.getGetDBLearningRecordInstence(getApplication())
                                .delete(datas_record.get(position).getCode());
                        datas_record.remove(position);
                        findXXJlAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        break;
                }
            }
        });

        listView_xxjl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(ActivityFind.this, VideoInfo.class);
                // A record tagged 0 opens as videotype 1 (精品), and any other tag opens as 0 (行业).
                intent.putExtra("videotype", (datas_record.get(position).getTag() == 0 ? 1 : 0));
                intent.putExtra("code", datas_record.get(position).getCode());
                startActivity(intent);
            }
        });
    }


    public void initHandler() {
        // Created on the main thread in onCreate, so every message is handled there. Code 0 starts
        // all three loads, 1 to 3 mark adverts, 行业 and 精品 as done, and 5 means the records are
        // ready.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        getAdvent();
                        getMenberVideo();
                        getJingpingVideo();
                        break;
                    case 1:
                        datastatue[0] = 1;
                        checkDataOk();
                        break;
                    case 2:
                        datastatue[1] = 1;
                        checkDataOk();
                        break;
                    case 3:
                        datastatue[2] = 1;
                        checkDataOk();
                        break;
                    case 5:
                        xxjlSetAdapter();
                        break;
                }
            }
        };
    }

    /**
     * updata() runs before setAdapter so the rebuilt adapter already carries the purchase state.
     * The dialog is hidden only here or in noNet.
     */
    private void checkDataOk() {
        if (datastatue[0] == 1 && datastatue[1] == 1 && datastatue[2] == 1) {
            updata();
            setAdapter();
            myDailog.dialogHide();
        }
    }

    /**
     * The dialog shown here stays up until checkDataOk sees all three flags or a load fails.
     * userAccount is read once and used for both video list requests.
     */
    private void initData() {
        LOG = "ActivityFind";
        myDailog = new MyDailog();
        myDailog.dialogShow("请稍等...", this);

        userAccount = FactorySharePreferences.getUserInfoSharePreferencesInstence(this).getUserAccount();
        handler.sendEmptyMessage(0);

        getXXJLlist();

    }

    /**
     * 获取数据库中的学习记录
     */
    private void getXXJLlist() {

        // Runs on the shared executor. datas_record is replaced with a new list rather than
        // filled, which is why message 5 builds a fresh adapter.
        MyThread.executorService.execute(new Runnable() {
            @Override
            public void run() {
                datas_record = FactoryFindDataBase.getGetDBLearningRecordInstence(ActivityFind.this)
                        .getRecoeds(FactorySharePreferences.getUserInfoSharePreferencesInstence(ActivityFind.this).getUserAccount());
                handler.sendEmptyMessage(5);
            }
        });


    }

    /**
     * Switching to the records page also hides the no-network panel and reloads records from the
     * database each time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_find_msjt:
                tv_msjt.setBackgroundResource(R.drawable.f_choose);
                tv_msjt.setTextColor(Color.parseColor("#1A89E0"));
                tv_xxjl.setBackgroundColor(0x00000000);
                tv_xxjl.setTextColor(Color.parseColor("#FFFFFF"));

                rl_xxjl.setVisibility(View.GONE);
                rl_msjt.setVisibility(View.VISIBLE);

                break;
            case R.id.activity_find_xxjl:
                tv_xxjl.setBackgroundResource(R.drawable.f_choose);
                tv_xxjl.setTextColor(Color.parseColor("#1A89E0"));
                tv_msjt.setBackgroundColor(0x00000000);
                tv_msjt.setTextColor(Color.parseColor("#FFFFFF"));

                rl_msjt.setVisibility(View.GONE);
                rl_xxjl.setVisibility(View.VISIBLE);
                rl_nonet.setVisibility(View.GONE);

                Toast.makeText(this,"左滑可删除记录",Toast.LENGTH_SHORT).show();

                getXXJLlist();
                break;
            case R.id.activity_find_search_btn:
                Intent intent = new Intent(ActivityFind.this, FindVideoSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.kxxfind_top_back:
                finish();

                break;
        }
    }

    /**
     * A new adapter is needed on each load because datas_record points at a new list after
     * getXXJLlist.
     */
    public void xxjlSetAdapter(){
        findXXJlAdapter=new FindXXJlAdapter(getApplication(),getLayoutInflater(),datas_record);
        listView_xxjl.setAdapter(findXXJlAdapter);
    }

    private void refresh() {
        // Hiding the panel first means only a new failure shows it again.
        rl_nonet.setVisibility(View.GONE);
        // 广告和两个视频列表都重新获取
        handler.sendEmptyMessage(0);
    }

    /**
     * The left tab maps to type 1 (精品) and the right tab to type 0 (行业), matching the backgrounds
     * set in updata(int).
     */
    private View.OnClickListener onSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.select_lt_left:

                    rl_select.setBackgroundResource(R.drawable.w_tab_bg_left);
                    updata(1);
                    break;
                case R.id.select_lt_right:

                    rl_select.setBackgroundResource(R.drawable.w_tab_bg_right);
                    updata(0);

                    break;
            }
        }
    };

    @Override
    public void selectVideoType(int type) {
        switch (type) {
            case 0:
                updata(0);
                break;
            case 1:
                updata(1);
                break;
            case 2:
                setAdapter();
                break;
        }

    }

    @Override
    public void buy(int position) {


        FactoryNet.getGetVideoInfoInstence().setResultListener(new GetBeanListener() {
            @Override
            public void resultbean(Object result) {

                VideoinfoBean videoinfoBean = (VideoinfoBean) result;
                if (videoinfoBean.getResultCode() == 200) {

                    findBuyWindow = new FindBuyWindow(ActivityFind.this,
                            videoinfoBean.getResult(), null);
                    findBuyWindow.showAlertDialog();
                }


            }
        });
        FactoryNet.getGetVideoInfoInstence().getvideoInfo(FactorySharePreferences.getUserInfoSharePreferencesInstence(this).getUserAccount(),
                datas_jp.get(position).getCode());
    }


    /**
     * A new adapter is built on each switch because the list fields are replaced by every load, so
     * an old adapter could still hold a list that has been cleared.
     */
    public void updata(int type) {
        this.type = type;
        if (type == 0) {  //行业
            adapter = new FindFragmentVideoAdapter(getLayoutInflater(), this, datas_hy, advertBean, type);
            rl_select.setBackgroundResource(R.drawable.w_tab_bg_right);
        } else {
            adapter = new FindFragmentVideoAdapter(getLayoutInflater(), this, datas_jp, advertBean, type);
            rl_select.setBackgroundResource(R.drawable.w_tab_bg_left);
        }
        adapter.setFragmentFindListener(this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * This request and the one in getJingpingVideo differ only in the fourth argument, 1 here and
     * 0 there. Both ask for 15 items starting at 0.
     */
    public void getMenberVideo() {

        GetVideoList getVideoList = new GetVideoList();
        getVideoList.setResultListener(new GetBeanListener() {
            @Override
            public void resultbean(Object result) {
                VideoListbean videoListbean = (VideoListbean) result;
                if (videoListbean.getResultCode() == 200) {   //获取信息成功
                    // clear() empties the old list object, which an existing adapter may still
                    // hold. The field then points at the response list, which gets the padding
                    // rows.
                    datas_hy.clear();
                    datas_hy = videoListbean.getResult().getResult();


                    datas_hy.add(0, new VideoResult());
                    datas_hy.add(0, new VideoResult());
                    datas_hy.add(new VideoResult());


                    handler.sendEmptyMessage(2);
                } else {
                    noNet();
                }
            }
        });
        getVideoList.getVideoListNoSync(userAccount, 0, 15, 1, null, null, null, null, false);

    }

    /**
     * Copies buyType by code onto both lists. Items whose code is not a key keep their current
     * buyType.
     */
    private void updata() {

        if (map_myvideo == null || map_myvideo.size() == 0) {
        } else {
            for (VideoResult s : datas_hy) {
                if (map_myvideo.containsKey(s.code)) {
                    s.buyType = map_myvideo.get(s.code);
                }
            }

            for (VideoResult s : datas_jp) {
                if (map_myvideo.containsKey(s.code)) {
                    s.buyType = map_myvideo.get(s.code);
                }
            }
        }
    }

    private void setAdapter() {
        // This always shows the 精品 list as type 1, whichever tab was active before, and sets type
        // and the sticky bar to match.
        updata(1);
        // This runs after updata(1) so the finished refresh is shown on the new adapter, and
        // load-more then starts on the footer.
        listView.setRefreshSuccess("加载成功");
        Log.v(LOG, "加载成功");
        listView.startLoadMore();
    }


    public void getJingpingVideo() {

        GetVideoList getVideoList = new GetVideoList();
        getVideoList.setResultListener(new GetBeanListener() {
            @Override
            public void resultbean(Object result) {
                VideoListbean videoListbean = (VideoListbean) result;
                if (videoListbean.getResultCode() == 200) {   //获取信息成功
                    datas_jp.clear();
                    datas_jp = videoListbean.getResult().getResult();

                    datas_jp.add(0, new VideoResult());
                    datas_jp.add(0, new VideoResult());
                    datas_jp.add(new VideoResult());

                    // This callback ends the pull-to-refresh on its own before posting message 3,
                    // so the header can stop before all three flags are set.
                    listView.setRefreshSuccess("加载成功");


                    handler.sendEmptyMessage(3);
                } else {
                    noNet();
                }
            }
        });
        getVideoList.getVideoListNoSync(userAccount, 0, 15, 0, null, null, null, null, false);

    }

    /**
     * 获取广告信息
     */
    private void getAdvent() {

        // Uses the shared advert instance from the factory, and the listener is set before the
        // request.
        GetAdvert getAdvert = FactoryNet.getGetAdvertInstence();
        getAdvert.setResultListener(new GetBeanListener() {
            @Override
            public void resultbean(Object result) {
                // Assigned before the result code is checked, so a failed response still replaces
                // advertBean and reaches any adapter built later.
                advertBean = (AdvertBean) result;
                if (advertBean.getResultCode() == 200) {   //获取信息成功
                    adverts = advertBean.getResult();

                    handler.sendEmptyMessage(1);
                } else {
                    noNet();
                }
            }
        });
        getAdvert.getAdvertNosync(1);
    }

    /**
     * 网络或网络错误错误
     */
    private void noNet() {
        // Any of the three loads can end here, possibly more than once in one refresh. The failing
        // load sets no flag, so checkDataOk does not fire for it. All lists and the advert results
        // are emptied, the empty 精品 list is shown, and the dialog is hidden.
        rl_nonet.setVisibility(View.VISIBLE);
        listView.setRefreshFail("刷新失败");
        datas_hy.clear();
        datas_jp.clear();
        adverts.clear();
        advertBean.setResult(adverts);
        setAdapter();
        myDailog.dialogHide();
    }

    /**
     * dp转为px
     */
    private int dp2px(int dp) {
        // Scales by screen density, and the cast drops any fraction. At density 2.0, 90dp becomes
        // 180px, and at 1.5, 45dp becomes 67.5 and then 67.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (findBuyWindow != null) {
            findBuyWindow.hideDailog();
        }
    }
}
