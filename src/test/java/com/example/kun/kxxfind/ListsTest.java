/*
 * Robolectric UI tests for the video list and search screens, run against the stub server.
 * `open()` builds an activity and stores it and its `ListView` in the shared fields `activity` and
 * `list`. `rows`, `names` and `scrollToEnd` read those fields, so they always act on the screen
 * opened last. Tests poll with `idleUntil` until row counts or toasts reach the expected value,
 * then click rows and buttons and inspect the started intents and dialogs. Some tests stop the
 * shared server, and the `@After` method restarts it.
 */
package com.example.kun.kxxfind;

import static com.example.kun.kxxfind.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kun.kxxfind.activity.FindMoreVideo;
import com.example.kun.kxxfind.activity.FindVideoSearchActivity;
import com.example.kun.kxxfind.activity.MyVideo;
import com.example.kun.kxxfind.activity.VideoInfo;
import com.example.kun.kxxfind.tools.net.FactoryNet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private Activity activity;
    private ListView list;

    /**
     * `stopServer()` leaves `Host`'s static server null, and this call starts it again so the next
     * test finds a running stub.
     */
    @After
    public void restart() throws Exception {
        server();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent, int listId) throws Exception {
        // `setup()` drives the activity through create, start and resume before its views are
        // looked up. The id is cast to `ListView`, so it must name one.
        T started = Robolectric.buildActivity(screen, intent).setup().get();
        activity = started;
        list = (ListView) started.findViewById(listId);
        return started;
    }

    /** the names in the list's rows, not counting header and footers */
    private List<String> names(int nameId) {
        List<String> names = new ArrayList<String>();
        // The adapter's count includes header and footer views, so only positions from
        // `headerCount` to `count - footerCount` are data rows. For example, with 1 header, 1
        // footer and a count of 10, positions 1 to 8 are read. A null `convertView` makes each row
        // inflate fresh.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    private int rows() {
        // Uses the same arithmetic as `names`: a count of 10 with 1 header and 1 footer gives 8
        // rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private void scrollToEnd() throws Exception {
        // Selects the last adapter position so that the list reaches its end. The test then waits
        // for the next page, and the 50 ms idle lets the selection pass through the looper.
        list.setSelection(list.getAdapter().getCount() - 1);
        idle(50);
    }

    @Test
    public void moreVideosPageRefreshAndOpen() throws Exception {
        signIn("more-user");
        open(FindMoreVideo.class, new Intent().putExtra("type", 0), R.id.find_more_listview);
        assertEquals("会员视频", ((TextView) activity.findViewById(R.id.top_center)).getText());
        // The first page is expected to hold 8 rows and the second to add 4, for 12. A third
        // scroll must bring the "no more" toast and leave the count at 12.
        idleUntil(() -> rows() == 8);
        assertEquals("初一数学：函数的概念与性质", names(R.id.find_video_name).get(0));
        scrollToEnd();
        idleUntil(() -> rows() == 12);
        scrollToEnd();
        idleUntil(() -> "没有更多相关视频了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows());

        // `performItemClick` takes an adapter position, so `1 + headerCount` is the second data
        // row. That row is expected to open `VideoInfo` with `videotype` 0 and code `V04`.
        list.performItemClick(null, 1 + list.getHeaderViewsCount(), 0);
        Intent intent = nextStarted(activity);
        assertEquals(VideoInfo.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("videotype", -1));
        assertEquals("V04", intent.getStringExtra("code"));
        // a member row's button sends a non-member to the host's member screen
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.video_option_bt_xx).performClick();
        assertEquals("com.valletro.view.activity.member.Member", nextStarted(activity).getComponent().getClassName());

        // With the stub stopped, a refresh must show the failure view and empty the list. After
        // restarting, a refresh must bring back 8 rows and hide the failure view again.
        stopServer();
        ((zrc.widget.ZrcListView) list).refresh();
        idleUntil(() -> activity.findViewById(R.id.find_more_netfaile).getVisibility() == View.VISIBLE);
        assertEquals(0, rows());
        server();
        ((zrc.widget.ZrcListView) list).refresh();
        idleUntil(() -> rows() == 8);
        assertEquals(View.GONE, activity.findViewById(R.id.find_more_netfaile).getVisibility());

        // The search button is expected to start the search screen and finish this one.
        activity.findViewById(R.id.findmore_search).performClick();
        assertEquals(FindVideoSearchActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void filterDialogReloadsWithChosenCodesAndResets() throws Exception {
        signIn("filter-user");
        open(FindMoreVideo.class, new Intent().putExtra("type", 1), R.id.find_more_listview);
        idleUntil(() -> rows() == 8);
        // In the filter dialog, the three `select_bt` clicks are expected to set the type, grade
        // and subject labels. Confirming must close the dialog and reload the list down to the
        // single matching row.
        activity.findViewById(R.id.findmore_select).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("全部", ((TextView) dialog.findViewById(R.id.searchv_select_grade)).getText());
        dialog.findViewById(R.id.select_bt_2).performClick();
        dialog.findViewById(R.id.select_bt_14).performClick();
        dialog.findViewById(R.id.select_bt_22).performClick();
        assertEquals("精品视频", ((TextView) dialog.findViewById(R.id.searchv_select_type)).getText());
        assertEquals("高一", ((TextView) dialog.findViewById(R.id.searchv_select_grade)).getText());
        assertEquals("数学", ((TextView) dialog.findViewById(R.id.searchv_select_xk)).getText());
        // Robolectric's `getCreatedFromResId` reports which drawable resource the background came
        // from, which is how the chosen or unchosen state of a button is checked.
        assertEquals(R.drawable.button_bg_pressed,
                shadowOf(dialog.findViewById(R.id.select_bt_22).getBackground()).getCreatedFromResId());
        dialog.findViewById(R.id.searchv_select_btqd).performClick();
        assertFalse(dialog.isShowing());
        idleUntil(() -> rows() == 1);
        assertEquals("高一数学：函数的概念与性质", names(R.id.find_video_name).get(0));

        activity.findViewById(R.id.findmore_select).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Picks a grade again and then presses reset, which must restore the grade label to "全部"
        // and the unpressed background.
        dialog.findViewById(R.id.select_bt_14).performClick();
        dialog.findViewById(R.id.searchv_select_btcz).performClick();
        assertEquals("全部", ((TextView) dialog.findViewById(R.id.searchv_select_grade)).getText());
        assertEquals(R.drawable.button_bg_unpress,
                shadowOf(dialog.findViewById(R.id.select_bt_14).getBackground()).getCreatedFromResId());
    }

    @Test
    public void searchHotTermsHistoryResultsAndFilter() throws Exception {
        signIn("search-user");
        FindVideoSearchActivity search = open(FindVideoSearchActivity.class, new Intent(), R.id.seach_list);
        final GridView hot = (GridView) search.findViewById(R.id.search_hot_gw);
        // The hot-terms grid gets its adapter only after the network answer, so the wait checks
        // for a non-null adapter before counting its 5 entries.
        idleUntil(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 5);
        TextView input = (TextView) search.findViewById(R.id.keyword_edittext);
        hot.getAdapter().getView(0, null, hot).performClick();
        assertEquals("函数", input.getText().toString());

        input.setText("初");
        search.findViewById(R.id.shearch_tv).performClick();
        idleUntil(() -> rows() == 8);
        // Every result name must contain the typed keyword.
        for (String name : names(R.id.find_video_name)) {
            assertTrue(name.contains("初"));
        }
        scrollToEnd();
        idleUntil(() -> rows() == 12);

        input.setText("没有这个视频");
        search.findViewById(R.id.shearch_tv).performClick();
        // A keyword with no matches must set the failure text and show the failure view.
        idleUntil(() -> "暂无搜索结果！".equals(((TextView) search.findViewById(R.id.search_jieguo_tvfaile)).getText().toString()));
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_jieguo_faile).getVisibility());

        // history: newest first, a tap fills the box, clear empties it
        search.findViewById(R.id.del_iv).performClick();
        ListView history = (ListView) search.findViewById(R.id.search_history_listview);
        // Two keywords were searched in this test, so two history entries are expected. Filling
        // the box from a hot term did not add one.
        assertEquals(2, history.getAdapter().getCount());
        View newest = history.getAdapter().getView(0, null, history);
        assertEquals("没有这个视频", ((TextView) newest).getText().toString());
        // Position 1 is the older entry, and tapping it must put "初" back in the box.
        history.performItemClick(history.getAdapter().getView(1, null, history), 1, 1);
        assertEquals("初", input.getText().toString());
        search.findViewById(R.id.clear_tv).performClick();
        assertEquals(0, history.getAdapter().getCount());

        // filter from the search screen
        search.findViewById(R.id.sv_top_right_click).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing a type in the dialog and confirming must show "会员视频" in the result header. The
        // `cz` button must reset the header to "全部".
        dialog.findViewById(R.id.select_bt_1).performClick();
        dialog.findViewById(R.id.searchv_select_btqd).performClick();
        assertEquals("会员视频", ((TextView) search.findViewById(R.id.search_jieguo_sp)).getText());
        idleUntil(() -> rows() == 8);
        search.findViewById(R.id.search_jieguo_cz).performClick();
        assertEquals("全部", ((TextView) search.findViewById(R.id.search_jieguo_sp)).getText());

        // With no offset beyond `headerCount`, this is the first data row.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertEquals(VideoInfo.class.getName(), nextStarted(search).getComponent().getClassName());
        // an unbought 精品 result's button opens its detail to buy it there
        search.findViewById(R.id.sv_top_right_click).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_bt_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.searchv_select_btqd).performClick();
        // The wait also checks the first name, because the list already holds 8 rows from the
        // previous filter before the reloaded page arrives.
        idleUntil(() -> rows() == 8 && names(R.id.find_video_name).get(0).equals("初一综合：学习方法总论"));
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.video_option_bt_xx).performClick();
        Intent intent = nextStarted(search);
        assertEquals(VideoInfo.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("videotype", -1));

        // a search string passed from another screen is searched at once
        FindVideoSearchActivity passed = open(FindVideoSearchActivity.class, new Intent().putExtra("input_mess", "初"), R.id.seach_list);
        idleUntil(() -> rows() == 8);
        assertEquals("初", ((TextView) passed.findViewById(R.id.keyword_edittext)).getText().toString());
    }

    @Test
    public void searchWithoutServerSaysNetworkError() throws Exception {
        signIn("search-user");
        // The server is stopped before the screen opens, so its first requests fail.
        stopServer();
        open(FindVideoSearchActivity.class, new Intent(), R.id.seach_list);
        idleUntil(() -> "网络异常！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("没有网络！", ((TextView) activity.findViewById(R.id.search_jieguo_tvfaile)).getText());
        // Expects a dialog to have been shown while loading and to be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void buyOnAnExpiredResultOpensPurchaseDialog() throws Exception {
        signIn("expired-user");
        // Tells the stub how to answer for this user and video before the search. The test then
        // expects the result's button to read "已过期" and, when clicked, to open the purchase dialog
        // named after the video.
        server().setBuyType("expired-user", "V14", 2);
        FindVideoSearchActivity search = open(FindVideoSearchActivity.class, new Intent(), R.id.seach_list);
        idleUntil(() -> ((GridView) search.findViewById(R.id.search_hot_gw)).getAdapter() != null);
        ((TextView) search.findViewById(R.id.keyword_edittext)).setText("高一数学");
        search.findViewById(R.id.shearch_tv).performClick();
        idleUntil(() -> rows() == 1);
        View button = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.video_option_bt_xx);
        assertEquals("已过期", ((TextView) button).getText());
        button.performClick();
        assertEquals("高一数学：函数的概念与性质",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.buy_tv_name)).getText());
    }

    @Test
    public void myVideosListsAddedVideosWithPaging() throws Exception {
        signIn("mine-user");
        // `String.format("V%02d", i)` gives the codes `V01` to `V09`.
        for (int i = 1; i <= 9; i++) {
            FactoryNet.getGetVideoToMyVideoInstence().seveVideoToMyVideo("mine-user", String.format("V%02d", i));
            // Each save gets 100 ms to reach the stub before the next is sent, so they arrive in
            // order; the test later expects `V09` in the first row.
            idle(100);
        }
        open(MyVideo.class, new Intent(), R.id.myvideo_listview);
        idleUntil(() -> rows() == 8);
        List<String> first = texts(list.getAdapter().getView(list.getHeaderViewsCount(), null, list));
        // newest added first
        assertEquals("初三历史：中国古代史概述", first.get(0));
        assertTrue(first.contains("王明"));
        // V09 has tag 0 (精品), V08 tag 1 (会员)
        assertEquals("精品视频", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.mvideo_tv_videotype)).getText());
        assertEquals("会员视频", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list)
                .findViewById(R.id.mvideo_tv_videotype)).getText());
        assertTrue(first.contains("30"));
        scrollToEnd();
        // Nine saved videos give a first page of 8, and reaching the end must load the ninth.
        idleUntil(() -> rows() == 9);

        // The first data row is the newest save, so its intent must carry code `V09`.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent intent = nextStarted(activity);
        assertEquals(VideoInfo.class.getName(), intent.getComponent().getClassName());
        assertEquals("V09", intent.getStringExtra("code"));
        activity.findViewById(R.id.myvideo_top_search).performClick();
        assertEquals(FindVideoSearchActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.myvideo_top_select).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.searchv_select_btqd));

        // without the server the message shows, the refresh fails and the list stays
        stopServer();
        ((zrc.widget.ZrcListView) list).refresh();
        idleUntil(() -> "访问出错！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(9, rows());
        assertEquals("加载失败", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
    }
}
