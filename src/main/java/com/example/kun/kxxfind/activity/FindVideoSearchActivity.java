/*
 * Video search screen with two states: a first view of saved search history and hot search terms,
 * and a result list backed by a pull-to-refresh ZrcListView. Start-up fetches the hot terms, and
 * once they arrive the screen either searches at once with a string passed in the intent or shows
 * the first view. Searching, filtering, refreshing, resetting and load-more all go through
 * getList. getList sends the keyword, three filter codes and a page offset (pages of 8) to the
 * shared video-list object. getBeanListener then replaces or appends the results, and updata
 * decides whether load-more stays on. Coming back to the screen hides any buy window and reloads
 * from offset 0.
 */
package com.example.kun.kxxfind.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kun.kxxfind.R;
import com.example.kun.kxxfind.adapter.FindSearchAdapter;
import com.example.kun.kxxfind.adapter.FindSearchVideoHotAdapter;
import com.example.kun.kxxfind.adapter.FindVideoSearchHistoryAdapter;
import com.example.kun.kxxfind.bean.hotvideobean.HotBeanMain;
import com.example.kun.kxxfind.bean.hotvideobean.HotVideoBean;
import com.example.kun.kxxfind.bean.videolist.VideoListbean;
import com.example.kun.kxxfind.bean.videolist.VideoResult;
import com.example.kun.kxxfind.inte.GetBeanListener;
import com.example.kun.kxxfind.listener.BuyListener;
import com.example.kun.kxxfind.tools.MyDailog;
import com.example.kun.kxxfind.tools.net.FactoryNet;
import com.example.kun.kxxfind.tools.net.GetVideoList;
import com.example.kun.kxxfind.tools.sharepre.FactorySharePreferences;
import com.example.kun.kxxfind.tools.view.FindBuyWindow;
import com.example.kun.kxxfind.tools.view.FindSelectWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * 视频搜索界面
 */

public class FindVideoSearchActivity extends Activity implements View.OnClickListener, BuyListener {
    private String LOG="FindVideoSearchActivity";
    private LinearLayout search_layout,firstLayout;
    private ListView history_listview;
    private FindVideoSearchHistoryAdapter adapter_history;
    private ZrcListView content_list;
    private GridView hot_gw;
    private LinearLayout hot_layout;
    /**
     * Hot search terms from the last successful hot-search reply, handed to the grid adapter.
     */
    private List<HotBeanMain> data_hotvideo;
    private FindSearchVideoHotAdapter hotAdapter;
    private RelativeLayout rel_faile;
    private TextView tv_faile,clear_tv,tv_shearch,tv_jg_xk,tv_jg_nj,tv_jg_sp;//tv_jg_xk:学科；tv_jg_nj:年级；tv_jg_sp:视频类型
    private Button bt_jg_cz;
    private FindSearchAdapter adapter;
    private View FooterView;
    private MyDailog myDailog;// 自定义提示框
    private FindBuyWindow findBuyWindow;// 自定义购买提示框
    private FindSelectWindow findSelectWindow;// 自定义筛选弹框
    private Handler handler;
    private ImageView top_back,select_im,del_iv;
    private EditText et_input;
    private LayoutInflater layoutInflater;
    private String input_mess;//从其他界面跳转过来有可能携带的搜索字符串
    private WindowManager.LayoutParams lp;

    private ArrayList<Map<String, Object>> allDataList,allSelectReturnMessage;
    /**
     * Everything shown in the result list. The adapter, row clicks and buy(position) all index
     * into this list.
     */
    private List<VideoResult> datas=new ArrayList<VideoResult>();
    /**
     * Only the last page received. updata uses its emptiness to decide whether load-more stays
     * active.
     */
    private List<VideoResult> datas_get=new ArrayList<VideoResult>();
    private GetVideoList getVideoList;
    /**
     * Labels for the three filters, in the order video type, grade, subject (as setSelectType
     * places them). "全部" is the default for each.
     */
    private String [] strs_select=new String[]{"全部","全部","全部"};
    /**
     * Filter codes in the same order as strs_select, sent by getList. -1 goes with "全部", both in
     * the defaults and after a reset.
     */
    private int [] int_select=new int[]{-1,-1,-1};
    private boolean refresh=true;//用来判断刷新与加载更多。true=刷新，false=加载更多
    private int currentstartpage=0;//当前页面视频列表的起始页
    private Map<String,Integer> map_myvideo=new HashMap<>();
    /**
     * Lets onResume skip the reload on the first resume that follows onCreate.
     */
    private boolean first=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_shearch);
        // The handler is created first because initData's hot-search path posts to it. The
        // controls are found before initListener attaches to them.
        initHandler();
        findControls();
        initListener();
        initData();
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 2://显示初始界面
                        showFirstView();
                        break;
                    case 7:// 刷新状态
                        refresh();
                        break;
                }
            }
        };
    }

    private void findControls() {
        firstLayout=(LinearLayout)findViewById(R.id.first_layout);
        search_layout=(LinearLayout)findViewById(R.id.search_layout);
        rel_faile=(RelativeLayout)findViewById(R.id.search_jieguo_faile);
        tv_faile=(TextView)findViewById(R.id.search_jieguo_tvfaile);
        content_list=(ZrcListView)findViewById(R.id.seach_list);
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        content_list.setHeadable(header);
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(0xff33bbee);
        content_list.setFootable(footer);
        layoutInflater = LayoutInflater.from(this);
        top_back=(ImageView)findViewById(R.id.searchvideo_top_back);
        clear_tv=(TextView)findViewById(R.id.clear_tv);
        tv_shearch=(TextView)findViewById(R.id.shearch_tv);
        select_im=(ImageView)findViewById(R.id.sv_top_right_click);
        del_iv=(ImageView)findViewById(R.id.del_iv);
        et_input=(EditText)findViewById(R.id.keyword_edittext);
        // Inflated without a parent. initData hides it and adds it as the list footer.
        FooterView = layoutInflater.inflate(R.layout.w_list_footer, null);
        // 找搜索历史相关控件
        hot_gw=(GridView)findViewById(R.id.search_hot_gw);
        history_listview=(ListView)findViewById(R.id.search_history_listview);
        // 找热门控件
        hot_layout=(LinearLayout)findViewById(R.id.hot_layout);
        // 找结果控件
        tv_jg_xk=(TextView)findViewById(R.id.search_jieguo_xk);
        tv_jg_nj=(TextView)findViewById(R.id.search_jieguo_grade);
        tv_jg_sp=(TextView)findViewById(R.id.search_jieguo_sp);
        bt_jg_cz=(Button)findViewById(R.id.search_jieguo_cz);
    }

    private void initListener() {
        del_iv.setOnClickListener(this);
        top_back.setOnClickListener(this);
        clear_tv.setOnClickListener(this);
        select_im.setOnClickListener(this);
        tv_shearch.setOnClickListener(this);
        bt_jg_cz.setOnClickListener(this);
        history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A history row carries its text in the view tag. Tapping it only fills the input
                // box, and the search button is still needed to search.
                et_input.setText((String) view.getTag());
            }

        });
        // 刷新
        content_list
                .setOnRefreshStartListener(new ZrcListView.OnStartListener() {
                    @Override
                    public void onStart() {
                        refresh();
                    }
                });
        // 加载更多
        content_list.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });
        content_list.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView listview, View v, int position,
                                    long id) {
                Intent intent=new Intent(FindVideoSearchActivity.this,VideoInfo.class);
                // videotype is 1 for a tag of 0 and 0 for any other tag, the same mapping the
                // package screen uses.
                intent.putExtra("videotype",datas.get(position).getTag() ==0?1:0);
                intent.putExtra("code",datas.get(position).getCode());
                startActivity(intent);
            }
        });
    }

    private void initData() {
        lp = getWindow().getAttributes();
        allSelectReturnMessage = new ArrayList<>();
        allDataList = new ArrayList<>();
        FooterView.setVisibility(View.GONE);
        content_list.addFooterView(FooterView);
        Intent intent = getIntent();
        input_mess = intent.getStringExtra("input_mess");
        // With a passed-in string, the first view is hidden at once. The search itself waits until
        // the hot terms have arrived in refreshHotData.
        if (input_mess != null) {
            et_input.setText(input_mess);
            firstLayout.setVisibility(View.GONE);
        }
        getVideoList= FactoryNet.getGetVideoListInstence();
        adapter=new FindSearchAdapter(this,getLayoutInflater(),datas);
        adapter.setBuyListener(this);
        // The adapter holds datas, so later changes to that list appear after
        // notifyDataSetChanged.
        content_list.setAdapter(adapter);
        // 自定义提示框
        myDailog=new MyDailog();
        // This dialog is hidden when the hot-search reply comes back, whether it succeeded or
        // failed.
        myDailog.dialogShow("请稍等...",FindVideoSearchActivity.this);
        // 查搜索记录
        adapter_history = new FindVideoSearchHistoryAdapter(
                getLayoutInflater(), new String[0]);
        history_listview.setAdapter(adapter_history);
        // 查热搜记录
        handler.sendEmptyMessage(1);
        getHotVideoSearchString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.searchvideo_top_back://返回键
                finish();
                break;
            case  R.id.sv_top_right_click://显示筛选弹框
                showSelectDiaLog();
                break;
            case R.id.del_iv://清除输入框
                // Clearing the input sends the user back to the first view with the history
                // reloaded.
                showFirstView();
                break;
            case R.id.shearch_tv://搜索
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The keyword is saved to history before the request. Setting refresh to true
                // makes the reply replace the list instead of appending to it.
                saveHistory(et_input.getText().toString());
                refresh=true;
                showListView();
                break;
            case R.id.clear_tv://清除历史记录
                deleteHistory();
                // After clearing, the first view is rebuilt, so the history list shows empty.
                showFirstView();
                break;
            case R.id.search_jieguo_cz:
                resetSelectType();
        }
    }

    // 显示初始界面
    private void showFirstView() {
        et_input.setText("");
        // The stored history can be null, and showHistoryList turns that into an empty array.
        showHistoryList(getHistory());
        search_layout.setVisibility(View.GONE);
        firstLayout.setVisibility(View.VISIBLE);
    }

    // 显示历史记录
    private void showHistoryList(String[] strs) {
        if (strs == null) {
            adapter_history.setDatas(new String[0]);
            adapter_history.notifyDataSetChanged();
        } else {
            adapter_history.setDatas(strs);
            adapter_history.notifyDataSetChanged();
        }
    }

    // 显示列表界面
    private void showListView() {
        search_layout.setVisibility(View.VISIBLE);
        firstLayout.setVisibility(View.GONE);
        getList();
    }

    // 访问服务器获取列表数据
    private void getList() {
        // Every request shows the wait dialog, and getBeanListener hides it after any reply.
        myDailog.dialogShow("请稍等...",FindVideoSearchActivity.this);
        getVideoList = FactoryNet.getGetVideoListInstence();
        // The network object is shared, so the listener is set again before each request to make
        // the reply reach getBeanListener.
        getVideoList.setResultListener(getBeanListener);
        // Arguments are the user account, the start offset, a page size of 8, the first filter
        // code as an int, and the other two as strings. For example, -1 becomes "-1". These are
        // followed by null, the typed keyword and false.
        getVideoList.getVideoList(FactorySharePreferences.getUserInfoSharePreferencesInstence(this).getUserAccount(),
               currentstartpage,8,int_select[0],int_select[1]+"",int_select[2]+"",null,et_input.getText().toString(),false);
    }

    // topbar点击筛选后显示筛选弹框
    private void showSelectDiaLog() {
        findSelectWindow = new FindSelectWindow(FindVideoSearchActivity.this);
        findSelectWindow.setFindSelectWindowListener(findSelectWindowListener);
        findSelectWindow.showAlertDialog();
    }

    // 刷新数据
    private void updata() {
        // Copies the buyType for any listed video whose code has an entry in map_myvideo. Nothing
        // is copied while the map is empty.
        if((map_myvideo!=null)&&(map_myvideo.size()!=0)){
            for(VideoResult s:datas){
                if(map_myvideo.containsKey(s.code)){
                    s.buyType=map_myvideo.get(s.code);
                }
            }
        }
        adapter.setData(datas);
        adapter.notifyDataSetChanged();
        // A non-empty last page calls startLoadMore so the next page can be requested. An empty
        // page stops load-more. On a refresh or a new search it also shows the no-results text, so
        // a search that returns 0 items ends with an emptied list and "暂无搜索结果！".
        if(datas_get.size()!=0){
            content_list.startLoadMore();
        }else{
            content_list.stopLoadMore();
            if(refresh){
                showNetFaile(2);
            }
        }

    }

    // 显示网络无法链接时页面提示数据
    private void showNetFaile(int type){
        // Any type other than 2 keeps the no-network text. The list is emptied too, so earlier
        // results do not stay under the message.
        rel_faile.setVisibility(View.VISIBLE);
        tv_faile.setText("没有网络！");
        if(type==2){
            tv_faile.setText("暂无搜索结果！");
        }
        datas.clear();
        adapter.notifyDataSetChanged();
    }

    // 显示网络连接正常时的页面提示数据
    private void showNetOk(){
        rel_faile.setVisibility(View.GONE);
    }

    // 搜索记录相关操作
    // 保存搜索记录
    private void saveHistory(String history_str) {
        FactorySharePreferences.getSearchHistorySharepreInstence(this).saveSearchHistory(history_str);
    }

    // 取出搜索记录
    private String[] getHistory() {
        return FactorySharePreferences.getSearchHistorySharepreInstence(this).getLocalHistoryData();
    }
    // 清除历史记录
    private void deleteHistory(){
        FactorySharePreferences.getSearchHistorySharepreInstence(this).cleanHistory();
    }

    // 选择结果回调函数
    private FindSelectWindow.FindSelectWindowListener findSelectWindowListener=new  FindSelectWindow.FindSelectWindowListener(){
        @Override
        public void getSelect(int[] type_all, String[] strs) {
            // After this, strs_select points to the array the window passed in, so resetSelectType
            // later overwrites that array's elements. A new filter always starts a fresh result
            // list from offset 0.
            strs_select=strs;
            int_select=type_all;
            currentstartpage=0;
            refresh=true;
            setSelectType();
            showListView();
        }
    };

    // 设置筛选结果显示
    private void setSelectType(){
        // Labels change only when exactly three are given. Index 0 goes to the video-type label, 1
        // to grade and 2 to subject.
        if((strs_select!=null)&&(strs_select.length==3)){
            tv_jg_sp.setText(strs_select[0]);
            tv_jg_nj.setText(strs_select[1]);
            tv_jg_xk.setText(strs_select[2]);
        }
    }

    // 重置筛选结果
    private void resetSelectType(){
        // Restores the defaults in place, updates the labels, then reloads from offset 0 through
        // refresh.
        strs_select[0]="全部";
        strs_select[1]="全部";
        strs_select[2]="全部";
        int_select[0]=-1;
        int_select[1]=-1;
        int_select[2]=-1;
        setSelectType();
        refresh();
    }

    // 刷新
    private void refresh(){
        // Marks the next reply as a replacement and starts again from the first page.
        refresh=true;
        currentstartpage=0;
        getList();
    }

    // 加载更多
    private void loadMore() {
        // Offsets grow by the page size of 8. Two load-more pulls after a refresh ask for 8 and
        // then 16, and each reply is appended.
        refresh=false;
        currentstartpage+=8;
        getList();
    }

    private GetBeanListener getBeanListener=new GetBeanListener() {
        @Override
        public void resultbean(Object o) {
            final   VideoListbean videoListbean=(VideoListbean) o;
            // On failure, datas and datas_get are emptied, and updata stops load-more and, on a
            // refresh, sets "暂无搜索结果！". showNetFaile(1) then sets the text back to "没有网络！", so a
            // failed request always ends with the no-network message.
            if(videoListbean.getResultCode()!=200){
                content_list.setRefreshFail("刷新失败！");
                content_list.stopLoadMore();
                datas.clear();
                // 上一页已不算数, updata不再据此重新开启加载更多
                datas_get.clear();
                updata();
                showNetFaile(1);
            }else{
                showNetOk();
                // Clearing the previous page's list leaves datas as it is, because addAll copied
                // its elements earlier.
                datas_get.clear();
                datas_get = videoListbean.getResult().getResult();
                // A refresh or new search replaces the shown list, and a load-more appends the
                // page and tells the list view that loading finished.
                if(refresh){
                    datas.clear();
                    datas.addAll(datas_get);
                    content_list.setRefreshSuccess("加载成功");
                }else{
                    datas.addAll(datas_get);
                    content_list.setLoadMoreSuccess();
                }
                updata();
            }
            // Runs after either branch, closing the dialog that getList showed.
            myDailog.dialogHide();
        }
    };
    /** 热门搜索词条 */
    public void refreshHotData() {
        // A new grid adapter is made from the latest hot terms, with hotVideoItemOnClick as its
        // tap handler.
        hotAdapter = new FindSearchVideoHotAdapter(this, data_hotvideo,hotVideoItemOnClick);
        hot_gw.setAdapter(hotAdapter);
        hotAdapter.notifyDataSetChanged();
        myDailog.dialogHide();
        // A search string passed from another screen is searched at once. Otherwise message 2
        // shows the first view, which also clears the input box.
        if (input_mess != null) {
            showListView();
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * 获取热门搜索词条
     */
    public void getHotVideoSearchString() {
        // The listener is set on the shared hot-search object before the request so that the reply
        // comes here.
        FactoryNet.getGetVideoHotSearchInstence().setGetBeanListener(new GetBeanListener() {
            @Override
            public void resultbean(Object o) {
                HotVideoBean hotVideoBean = (HotVideoBean) o;
                // On failure, the first view and any passed-in search are not started. Only the
                // toast and the no-network view are shown.
                if(hotVideoBean.getResultCode()!=200){
                    myDailog.dialogHide();
                    Toast.makeText(FindVideoSearchActivity.this,"网络异常！",Toast.LENGTH_SHORT).show();
                    showNetFaile(1);
                }else{
                    data_hotvideo = hotVideoBean.getResult();
                    refreshHotData();
                }
            }
        });
        // Asks for the hot search list with the argument 0.
        FactoryNet.getGetVideoHotSearchInstence().getHotSearchList(0);
    }

    // 点击热门搜索发生的事件
    private FindSearchVideoHotAdapter.HotVideoItemOnClick hotVideoItemOnClick=new FindSearchVideoHotAdapter.HotVideoItemOnClick() {
        @Override
        public void positionclick(String value) {
            // Tapping a hot term only fills the input box and does not search.
            et_input.setText(value);
        }
    };

    // 购买项目
    @Override
    public void buy(int position) {
        // position indexes datas, the list the adapter shows. Here the third argument is null,
        // while the package screen passes the package id.
        findBuyWindow = new FindBuyWindow(FindVideoSearchActivity.this, datas.get(position),null);
        findBuyWindow.showAlertDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any buy window left from an earlier purchase tap is hidden when the screen comes back.
        if(findBuyWindow!=null){
            findBuyWindow.hideDailog();
        }
        if(first){
            first=false;
        }else{
            // Later resumes post message 7, which reloads results from offset 0 with the current
            // keyword and filters, for example when coming back from the VideoInfo screen opened
            // by a row tap.
            handler.sendEmptyMessage(7);
        }
    }
}
