/*
 * Robolectric tests for the activity screen FindActive and the video package screen
 * FindVideoPackage, each run with a signed-in user. open() builds a screen from an intent and
 * keeps its list. row() asks the adapter for a new row view with the headers skipped, so rows can
 * be checked without being laid out. The tests cover a free activity, a discount activity, an
 * unknown activity id, a package's header, videos and purchase dialog, and an unknown package id.
 */
package com.example.kun.kxxfind;

import static com.example.kun.kxxfind.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kun.kxxfind.activity.FindActive;
import com.example.kun.kxxfind.activity.FindVideoPackage;
import com.example.kun.kxxfind.activity.VideoInfo;
import com.example.kun.kxxfind.bean.videolist.VideoListbean;
import com.example.kun.kxxfind.tools.net.FactoryNet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivePackageTest {
    private Activity activity;
    private ListView list;

    private void open(Class<? extends Activity> screen, Intent intent, int listId) {
        activity = Robolectric.buildActivity(screen, intent).setup().get();
        // activity and list are replaced on every open(), so the helpers always work on the most
        // recent screen.
        list = (ListView) activity.findViewById(listId);
    }

    private View row(int position) {
        // Builds a new row with a null convertView instead of reading an attached child; position
        // 0 is the first row after the header views.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void freeActivityAddsVideoToMyVideosThenOpensIt() throws Exception {
        signIn("active-user");
        open(FindActive.class, new Intent().putExtra("id", "A1"), R.id.xxmf_listview);
        // Checking the count, not just the adapter, makes the wait last until the load has filled
        // the list.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        assertEquals("寒假限时免费", text(R.id.xxmf_top_tv));
        assertEquals("寒假限时免费", text(R.id.xxmf_tv_name));
        assertEquals("2026-12-10-2027-01-20", text(R.id.xxmf_time));
        // days left from today, or the whole span before the start
        LocalDate from = LocalDate.now().isAfter(LocalDate.of(2026, 12, 10)) ? LocalDate.now() : LocalDate.of(2026, 12, 10);
        assertEquals("剩余" + ChronoUnit.DAYS.between(from, LocalDate.of(2027, 1, 20)) + "天", text(R.id.xxmf_timeremain));
        // The loading dialog must be closed once the list is filled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TextView button = (TextView) row(0).findViewById(R.id.video_option_bt_xx);
        assertEquals("限时免费", button.getText());

        // Claiming the free video opens VideoInfo for it, and the user's own video list fetched
        // afterwards must list it first.
        button.performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = nextStarted(activity);
        assertEquals(VideoInfo.class.getName(), intent.getComponent().getClassName());
        assertEquals("V02", intent.getStringExtra("code"));
        final VideoListbean[] mine = new VideoListbean[1];
        // A one-element array holds the result because the lambda can only capture effectively
        // final variables.
        FactoryNet.getGetVideoListInstence().setResultListener(result -> mine[0] = (VideoListbean) result);
        FactoryNet.getGetVideoListInstence().getMyVideoList("active-user", 0, 8);
        idleUntil(() -> mine[0] != null);
        assertEquals("V02", mine[0].getResult().getResult().get(0).getCode());

        // performItemClick takes list positions, so the header count is added; the second row
        // opens V05.
        list.performItemClick(null, 1 + list.getHeaderViewsCount(), 0);
        assertEquals("V05", nextStarted(activity).getStringExtra("code"));
        // The top select button opens a dialog, recognised by a view it contains.
        activity.findViewById(R.id.xxmf_top_select).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.searchv_select_btqd));
        activity.findViewById(R.id.searchvideo_top_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void discountActivityShowsRateAndUnknownIdStopsLoading() throws Exception {
        signIn("active-user");
        open(FindActive.class, new Intent().putExtra("id", "A2"), R.id.xxmf_listview);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        // A discount activity puts the rate on the row button and shows the original price.
        assertEquals("8.5折", ((TextView) row(0).findViewById(R.id.video_option_bt_xx)).getText());
        assertEquals("原价：30.0元", ((TextView) row(0).findViewById(R.id.find_option_tvyj)).getText());

        open(FindActive.class, new Intent().putExtra("id", "NONE"), R.id.xxmf_listview);
        idleUntil(() -> list.getAdapter() != null);
        // An unknown id leaves no content rows once headers and footers are subtracted, and the
        // loading dialog still closes.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void packageShowsHeaderAndVideosAndBuysUnpaid() throws Exception {
        signIn("pack-user");
        // The package id travels as a long extra.
        open(FindVideoPackage.class, new Intent().putExtra("id", 1L), R.id.videopackage_listview);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals("高一数学提分包", text(R.id.videopackage_top_tv));
        assertEquals("96.0", text(R.id.videopackage_buttom_tvprice));
        List<String> header = texts(row(0));
        assertEquals("高一数学提分包", header.get(0));
        assertTrue(header.contains("￥96.0"));
        assertTrue(header.contains("（8.0折）"));
        assertTrue(header.contains("原价：￥120.0"));
        assertTrue(header.contains("高一"));
        assertTrue(header.contains("数学"));
        // The count covers the package row at 0 and the video rows after it.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("高一语文：古诗词鉴赏", ((TextView) row(1).findViewById(R.id.find_video_name)).getText());

        // Position 2 is given without adding headers and selects the second video, which opens
        // VideoInfo with videotype 1.
        list.performItemClick(null, 2, 0);
        Intent intent = nextStarted(activity);
        assertEquals(VideoInfo.class.getName(), intent.getComponent().getClassName());
        assertEquals("V14", intent.getStringExtra("code"));
        assertEquals(1, intent.getIntExtra("videotype", -1));

        activity.findViewById(R.id.videopackage_buttom_ltbuy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("高一数学提分包", ((TextView) dialog.findViewById(R.id.buy_tv_name)).getText());
        // The total is in 果核 at ten per yuan, so the 96.0 price becomes 960.
        assertEquals("合计：960果核", ((TextView) dialog.findViewById(R.id.buy_tv_total)).getText());
        dialog.findViewById(R.id.buy_tv_qd).performClick();
        // Confirming without a completed payment keeps the dialog open and changes its title to
        // the failure text.
        assertEquals("支付未完成，购买没有成功", ((TextView) dialog.findViewById(R.id.buy_tv_title)).getText());

        // an unknown package closes the wait, says so, and has nothing to buy
        open(FindVideoPackage.class, new Intent().putExtra("id", 999L), R.id.videopackage_listview);
        // For an unknown id the wait dialog is the latest one; the buy button then opens nothing,
        // so the latest dialog is still that same one.
        Dialog wait = ShadowDialog.getLatestDialog();
        idleUntil(() -> !wait.isShowing());
        assertEquals("没有这个活动", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.videopackage_buttom_ltbuy).performClick();
        assertSame(wait, ShadowDialog.getLatestDialog());
    }
}
