/*
 * Robolectric tests for the discovery screen ActivityFind. They cover its banner, the premium and
 * member video lists with their tab bar and sticky copy, pull-to-refresh with and without a
 * server, taps that open other screens or a purchase dialog, and the learning-records list with
 * swipe-to-delete. Each test signs in a user and builds the screen first. Rows are read through
 * adapter.getView with the headers skipped, so the layout is visible without scrolling: row 0 the
 * banner, row 1 the tabs, then the videos and a final "more" row.
 */
package com.example.kun.kxxfind;

import static com.example.kun.kxxfind.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kun.kxxfind.activity.ActivityFind;
import com.example.kun.kxxfind.activity.FindActive;
import com.example.kun.kxxfind.activity.FindMoreVideo;
import com.example.kun.kxxfind.activity.FindVideoPackage;
import com.example.kun.kxxfind.activity.FindVideoSearchActivity;
import com.example.kun.kxxfind.activity.VideoInfo;
import com.example.kun.kxxfind.bannerview.ViewFlow;
import com.example.kun.kxxfind.bean.videoinfo.VideoinfoMainResult;
import com.example.kun.kxxfind.tools.database.DBLearningRecord;
import com.example.kun.kxxfind.tools.database.FactoryFindDataBase;
import com.example.kun.kxxfind.view.swipe.SwipeMenuListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FindPageTest {
    private ActivityFind activity;
    private ListView list;

    @Before
    public void open() throws Exception {
        signIn("find-user");
        activity = Robolectric.buildActivity(ActivityFind.class).setup().get();
        list = (ListView) activity.findViewById(R.id.find_msjt_zListView);
    }

    @After
    public void restart() throws Exception {
        server();
    }

    private void loaded() throws Exception {
        // More than five entries appear only once the video data is in, not just the fixed rows.
        idleUntil(() -> list.getAdapter().getCount() > 5);
    }

    /** the row view at an adapter position, not counting the pull header */
    private View row(int position) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position + list.getHeaderViewsCount(), null, list);
    }

    private int rows() {
        // Content rows only; the adapter count also includes pull header and footer views.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void loadShowsBannerAndPremiumList() throws Exception {
        // the loading dialog was shown; a fast server may already have closed it
        assertNotNull(ShadowDialog.getLatestDialog());
        loaded();
        // Once the list is filled, the loading dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ViewFlow flow = (ViewFlow) row(0).findViewById(R.id.viewflow);
        // The banner starts at position 3000 and the flow steps one position at a time from there.
        assertEquals(3000, flow.getSelectedItemPosition());
        // row(2) is the first video, after the banner row and the tab row.
        List<String> first = texts(row(2));
        assertEquals("初一综合：学习方法总论", first.get(0));
        assertEquals("王明", first.get(1));
        assertEquals("特级教师", first.get(2));
        assertEquals("100", first.get(3));
        assertTrue(first.contains("￥10.0购买视频"));
        assertEquals("更多精品视频", ((TextView) row(rows() - 1).findViewById(R.id.lvoption_moretv)).getText());
        // 12 premium videos, two placeholders in front, one "more" row behind
        assertEquals(15, rows());
    }

    @Test
    public void bannerFlowsByItselfAndIndicatorFollows() throws Exception {
        loaded();
        ViewFlow flow = (ViewFlow) activity.findViewById(R.id.viewflow);
        View indicator = activity.findViewById(R.id.viewflowindic);
        // Three simulated seconds move the flow one step, from 3000 to 3001, and the indicator's
        // private mCurrent, read by reflection, follows to 1.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3000));
        assertEquals(3001, flow.getSelectedItemPosition());
        java.lang.reflect.Field current = indicator.getClass().getDeclaredField("mCurrent");
        current.setAccessible(true);
        assertEquals(1, current.getInt(indicator));
    }

    @Test
    public void tabsSwitchListsAndBackgrounds() throws Exception {
        loaded();
        // Tapping the right tab in row 1 switches to member videos: the tab background, the "more"
        // text and the row buttons all change.
        row(1).findViewById(R.id.select_lt_right).performClick();
        View tabs = row(1);
        assertEquals(R.drawable.w_tab_bg_right, shadowOf(tabs.getBackground()).getCreatedFromResId());
        assertEquals("更多会员视频", ((TextView) row(rows() - 1).findViewById(R.id.lvoption_moretv)).getText());
        assertEquals("会员观看", ((TextView) row(2).findViewById(R.id.video_option_bt_xx)).getText());
        // the sticky bar shows once rows 0 and 1 are scrolled away, and switches back
        View sticky = activity.findViewById(R.id.select_leftright);
        assertEquals(View.GONE, sticky.getVisibility());
        // Selecting position 5 scrolls rows 0 and 1 off screen; the short idle lets the screen
        // react.
        list.setSelection(5);
        idle(100);
        assertEquals(View.VISIBLE, sticky.getVisibility());
        // The sticky bar's left tab brings back the premium list and the left background.
        sticky.findViewById(R.id.select_lt_left).performClick();
        assertEquals(R.drawable.w_tab_bg_left, shadowOf(sticky.getBackground()).getCreatedFromResId());
        assertEquals("更多精品视频", ((TextView) row(rows() - 1).findViewById(R.id.lvoption_moretv)).getText());
    }

    private void pullDown() {
        // One drag straight down from y 10 to 400, then a release, is far enough to trigger the
        // pull header's refresh.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    private String header() {
        // Adapter entry 0 is the pull header, a TextView whose text reports the refresh state.
        return ((TextView) list.getAdapter().getView(0, null, list)).getText().toString();
    }

    @Test
    public void pullDownRefreshesAndFailsWithoutServer() throws Exception {
        loaded();
        // Starting on the member tab shows that a successful refresh returns to the premium tab.
        row(1).findViewById(R.id.select_lt_right).performClick();
        pullDown();
        assertEquals("正在刷新...", header());
        idleUntil(() -> header().equals("加载成功"));
        assertEquals(View.GONE, activity.findViewById(R.id.activity_find_nonet).getVisibility());
        // a load shows the 精品 list again, and a tap opens the row it shows
        assertEquals(R.drawable.w_tab_bg_left,
                shadowOf(activity.findViewById(R.id.select_leftright).getBackground()).getCreatedFromResId());
        // The first premium video is V01, opened with videotype 1.
        list.performItemClick(null, 2 + list.getHeaderViewsCount(), 0);
        Intent intent = nextStarted(activity);
        assertEquals(1, intent.getIntExtra("videotype", -1));
        assertEquals("V01", intent.getStringExtra("code"));

        // With the server stopped, the refresh fails and the no-network view appears.
        stopServer();
        pullDown();
        idleUntil(() -> header().equals("刷新失败"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_find_nonet).getVisibility());
        // once the server is back a pull fetches the lists again
        server();
        idle(1000);
        pullDown();
        // Success is judged here by the row count, and the no-network view must be hidden again.
        idleUntil(() -> rows() > 5);
        assertEquals(View.GONE, activity.findViewById(R.id.activity_find_nonet).getVisibility());
    }

    @Test
    public void rowOpensVideoAndLastRowOpensMore() throws Exception {
        loaded();
        list.performItemClick(null, 2 + list.getHeaderViewsCount(), 0);
        Intent intent = nextStarted(activity);
        assertEquals(VideoInfo.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("videotype", -1));
        assertEquals("V01", intent.getStringExtra("code"));
        // rows() - 1 is the "more" row; it opens FindMoreVideo with type 1.
        list.performItemClick(null, rows() - 1 + list.getHeaderViewsCount(), 0);
        intent = nextStarted(activity);
        assertEquals(FindMoreVideo.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("type", -1));
    }

    @Test
    public void buyOpensPurchaseDialogThatStaysUnpaid() throws Exception {
        loaded();
        // row(3) is the second premium video; its buy button opens the purchase dialog, and the
        // wait lasts until the dialog's name view exists.
        row(3).findViewById(R.id.video_option_bt_xx).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.buy_tv_name) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("初一语文：古诗词鉴赏", ((TextView) dialog.findViewById(R.id.buy_tv_name)).getText());
        assertEquals("有效期：90天", ((TextView) dialog.findViewById(R.id.buy_tv_kcyxq)).getText());
        // The total starts in 果核 at ten per yuan, 200 for a 20.0 price; choosing buy_tv_wx shows
        // the same price in yuan.
        assertEquals("合计：200果核", ((TextView) dialog.findViewById(R.id.buy_tv_total)).getText());
        dialog.findViewById(R.id.buy_tv_wx).performClick();
        assertEquals("合计：￥20.0", ((TextView) dialog.findViewById(R.id.buy_tv_total)).getText());
        dialog.findViewById(R.id.buy_tv_qd).performClick();
        assertEquals("支付未完成，购买没有成功", ((TextView) dialog.findViewById(R.id.buy_tv_title)).getText());
        // buy_im_cancer closes the dialog.
        dialog.findViewById(R.id.buy_im_cancer).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void memberRowAsksHostForMemberScreen() throws Exception {
        loaded();
        row(1).findViewById(R.id.select_lt_right).performClick();
        // On the member tab a row's button launches a host activity known only by its class name,
        // so the test checks that name.
        row(2).findViewById(R.id.video_option_bt_xx).performClick();
        assertEquals("com.valletro.view.activity.member.Member", nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void advertsOpenTheirTargets() throws Exception {
        loaded();
        ViewFlow flow = (ViewFlow) activity.findViewById(R.id.viewflow);
        // Each banner position opens a different target: 3000 the activity A1, 3001 the package
        // with id 1, and 3002 the member screen.
        flow.getSelectedView().performClick();
        Intent intent = nextStarted(activity);
        assertEquals(FindActive.class.getName(), intent.getComponent().getClassName());
        assertEquals("A1", intent.getStringExtra("id"));
        flow.setSelection(3001);
        flow.getSelectedView().performClick();
        intent = nextStarted(activity);
        assertEquals(FindVideoPackage.class.getName(), intent.getComponent().getClassName());
        assertEquals(1L, intent.getLongExtra("id", 0));
        flow.setSelection(3002);
        flow.getSelectedView().performClick();
        assertEquals("com.valletro.view.activity.member.Member", nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void searchIconOpensSearchAndBackFinishes() throws Exception {
        activity.findViewById(R.id.activity_find_search_btn).performClick();
        assertEquals(FindVideoSearchActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.kxxfind_top_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * In the test below, tag 1 is labelled 会员视频 and opens VideoInfo with videotype 0, while tag 0
     * is labelled 精品视频.
     */
    private static VideoinfoMainResult played(String code, String name, int tag) {
        VideoinfoMainResult video = new VideoinfoMainResult();
        video.setCode(code);
        video.setName(name);
        video.setTag(tag);
        video.setValidity(30);
        return video;
    }

    @Test
    public void learningRecordsNewestFirstOpenAndSwipeToDelete() throws Exception {
        final SwipeMenuListView records_list = (SwipeMenuListView) activity.findViewById(R.id.find_xxjlpage_lv);
        // the screen reads the records at start on a pool thread; let that finish first
        idleUntil(() -> records_list.getAdapter() != null);
        DBLearningRecord records = FactoryFindDataBase.getGetDBLearningRecordInstence(activity);
        records.addRecoed(played("R1", "较早看过的视频", 0), "find-user");
        // The short sleep keeps the two records from sharing a time; the list shows the later one
        // first.
        Thread.sleep(5);
        records.addRecoed(played("R2", "最近看过的视频", 1), "find-user");
        // After tapping the records tab, the list must hold both records and have both rows
        // attached.
        activity.findViewById(R.id.activity_find_xxjl).performClick();
        idleUntil(() -> records_list.getAdapter() != null && records_list.getAdapter().getCount() == 2 && records_list.getChildCount() == 2);
        assertEquals("最近看过的视频", texts(records_list.getChildAt(0)).get(0));
        assertEquals("会员视频", texts(records_list.getChildAt(0)).get(1));
        assertEquals("精品视频", texts(records_list.getChildAt(1)).get(1));

        // A tap on the top row opens the newest record, R2.
        records_list.performItemClick(records_list.getChildAt(0), 0, 0);
        Intent intent = nextStarted(activity);
        assertEquals(VideoInfo.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("videotype", -1));
        assertEquals("R2", intent.getStringExtra("code"));

        View first = records_list.getChildAt(0);
        // The swipe runs along the middle of the first row from x 300 to 100; the first move of
        // 100 with no vertical change starts it, and the release left of the start opens that
        // row's menu.
        int y = first.getTop() + first.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        records_list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        records_list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, y, 0));
        records_list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y, 0));
        idle(100);
        // The open row is the wrapper LinearLayout, so child 1 is the menu and its child 0 is the
        // first button, whose click deletes the record.
        View menu = ((android.view.ViewGroup) records_list.getChildAt(0)).getChildAt(1);
        ((android.view.ViewGroup) menu).getChildAt(0).performClick();
        idle(100);
        // Only the older record remains, both in the list and in the database.
        assertEquals(1, records_list.getAdapter().getCount());
        assertEquals("较早看过的视频", texts(records_list.getChildAt(0)).get(0));
        assertEquals(1, records.getRecoeds("find-user").size());
    }
}
