/*
 * Robolectric tests of the VideoInfo screen: each test signs a user in, starts VideoInfo with a
 * "videotype" and a "code" extra, waits for its list to fill, then checks texts and clicks views.
 * The tests read the list as follows: row 0 is the header with the play button, row 1 is the info
 * panel with the two tabs, rows 2 to the one before last are related videos, and the last row
 * links to more videos. Playback tests hand the intent VideoInfo starts to the Play stub and feed
 * its result back with receiveResult. Server state changed through server() or setVipLevel affects
 * opens and requests made after the change, so each test sets it before the step that depends on
 * it.
 */
package com.example.kun.kxxfind;

import static com.example.kun.kxxfind.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easefun.polyvsdk.demo.IjkFullVideoActivity;
import com.example.dezhi_player_jar.Play;
import com.example.kun.kxxfind.activity.FindMoreVideo;
import com.example.kun.kxxfind.activity.VideoInfo;
import com.example.kun.kxxfind.tools.database.FactoryFindDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoInfoTest {
    /**
     * Set by open and replaced on every call, so after a second open the earlier activity is no
     * longer reachable through these fields.
     */
    private VideoInfo activity;
    private ListView list;

    /**
     * The user is signed in before the activity is built, so VideoInfo loads as that user. The
     * list fills after setup, so open waits until the adapter has more than three rows: the
     * header, the info panel, at least one related video and the last row.
     */
    private void open(String user, int videotype, String code) throws Exception {
        signIn(user);
        Intent intent = new Intent().putExtra("videotype", videotype).putExtra("code", code);
        activity = Robolectric.buildActivity(VideoInfo.class, intent).setup().get();
        list = (ListView) activity.findViewById(R.id.hysp_lv);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
    }

    /**
     * Builds the row with a null convertView on every call, so tests read the adapter's current
     * data whether or not the ListView has laid that position out; clicks on the returned view run
     * the adapter's own listeners.
     */
    private View row(int position) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position, null, list);
    }

    /**
     * Skips positions 0 and 1 and the last row. With 10 rows, i runs from 2 to 8 and gives 7
     * names, the count asserted in the first test.
     */
    private List<String> names() {
        List<String> names = new java.util.ArrayList<String>();
        for (int i = 2; i < list.getAdapter().getCount() - 1; i++) {
            names.add(((TextView) row(i).findViewById(R.id.find_video_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void loadShowsInfoTeacherAndRelatedVideos() throws Exception {
        open("info-user", 1, "V01");
        assertEquals("初一综合：学习方法总论", ((TextView) activity.findViewById(R.id.hysp_top_tv)).getText());
        assertEquals("100", ((TextView) row(0).findViewById(R.id.ltvideo_tvpeoplecount)).getText());
        View info = row(1);
        assertEquals("初一综合：学习方法总论", ((TextView) info.findViewById(R.id.find_info_videoname)).getText());
        assertEquals("王明", ((TextView) info.findViewById(R.id.find_info_techer)).getText());
        assertTrue(texts(info.findViewById(R.id.expand_text_view)).get(0).startsWith("视频简介：本课讲解"));
        assertEquals("从教二十年，擅长把难题讲简单。", ((TextView) info.findViewById(R.id.find_info_tvteacherinfo)
                .findViewById(R.id.expandable_text)).getText().toString().trim());
        // related: same subject or same teacher, not the video itself
        assertEquals("初二物理：牛顿运动定律", names().get(0));
        // Seven related videos means the adapter holds 10 rows.
        assertEquals(7, names().size());
        assertFalse(names().contains("初一综合：学习方法总论"));
        assertEquals("更多相关视频", ((TextView) row(list.getAdapter().getCount() - 1).findViewById(R.id.lvoption_moretv)).getText());
        // The latest dialog is the one shown while loading; it must exist and be dismissed by now,
        // and if no dialog was ever shown this line throws NullPointerException.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void longIntroCollapsesAndExpands() throws Exception {
        open("info-user", 1, "V01");
        // getChildAt is the laid-out child, not a fresh row, and index 1 equals position 1 only
        // because the list is still scrolled to the top.
        View expandable = list.getChildAt(1).findViewById(R.id.expand_text_view);
        TextView text = (TextView) expandable.findViewById(R.id.expandable_text);
        TextView control = (TextView) expandable.findViewById(R.id.expand_collapse);
        assertEquals(View.VISIBLE, control.getVisibility());
        assertEquals("展开", control.getText());
        assertEquals(3, text.getMaxLines());
        control.performClick();
        // Gives posted work time to run before the control is read again.
        idle(50);
        assertEquals("收起", control.getText());
        assertEquals(Integer.MAX_VALUE, text.getMaxLines());
    }

    @Test
    public void tabsSwitchBetweenRelatedAndTeacherVideos() throws Exception {
        open("info-user", 1, "V01");
        // names() is read right after the click with no wait, so switching tabs must update the
        // adapter synchronously.
        row(1).findViewById(R.id.select_lt_right).performClick();
        // the teacher's 精品 videos
        assertEquals("初一综合：学习方法总论", names().get(0));
        // Unlike the related tab, the teacher tab includes the open video itself, as its first
        // entry.
        assertEquals(6, names().size());
        row(1).findViewById(R.id.select_lt_left).performClick();
        assertEquals("初二物理：牛顿运动定律", names().get(0));
    }

    @Test
    public void bottomBarBuysOrIsHiddenWhenBought() throws Exception {
        // V02 is not bought by this user, so the bottom bar shows the price and offers to buy.
        open("info-user", 1, "V02");
        View bar = activity.findViewById(R.id.videoinfo_rela_kthy);
        assertEquals("￥20.0", ((TextView) activity.findViewById(R.id.videoinfo_tv_kthy1)).getText());
        assertEquals("购买视频", ((TextView) activity.findViewById(R.id.videoinfo_tv_kthy2)).getText());
        bar.performClick();
        assertEquals("初一语文：古诗词鉴赏",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.buy_tv_name)).getText());

        // Marks V01 as bought for a second user before opening, so the new activity hides the bar.
        server().setBuyType("bought-user", "V01", 1);
        open("bought-user", 1, "V01");
        assertEquals(View.GONE, activity.findViewById(R.id.videoinfo_rela_kthy).getVisibility());
        // an unbought related video shows the bar again with its price
        list.performItemClick(null, 2, 0);
        // Clicking position 2, the first related video, reloads this same activity asynchronously,
        // so the test waits for the title to change before checking the bar and the related
        // video's price.
        idleUntil(() -> "初二物理：牛顿运动定律".equals(((TextView) activity.findViewById(R.id.hysp_top_tv)).getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoinfo_rela_kthy).getVisibility());
        assertEquals("￥50.0", ((TextView) activity.findViewById(R.id.videoinfo_tv_kthy1)).getText());
    }

    @Test
    public void memberBarOpensMemberScreen() throws Exception {
        // Videotype 0 for a user without a VIP level shows the bar, and its click leads to the
        // member screen; the target is compared by class name string only.
        open("info-user", 0, "V03");
        View bar = activity.findViewById(R.id.videoinfo_rela_kthy);
        assertEquals(View.VISIBLE, bar.getVisibility());
        bar.performClick();
        assertEquals("com.valletro.view.activity.member.Member", nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void freeVideoPlaysInUxuexiPlayerAndIsRecorded() throws Exception {
        open("play-user", 1, "V01");
        View header = row(0);
        // A free video hides the buy or member button in the header.
        assertEquals(View.GONE, header.findViewById(R.id.ltvideo_bt_kthyorbuy).getVisibility());
        header.findViewById(R.id.ltvideo_bt_play).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(IjkFullVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1002900", intent.getStringExtra("vid"));
        // The learning record is written on the play click, without any result coming back from
        // the player.
        assertEquals("V01", FactoryFindDataBase.getGetDBLearningRecordInstence(activity).getRecoeds("play-user").get(0).getCode());
    }

    /** runs the player stand-in on the intent VideoInfo started and hands its result back */
    private void playAndReturn(boolean toTheEnd) throws Exception {
        // nextStarted takes the intent VideoInfo started, and the same intent builds the Play
        // stub. That stub may finish already in onCreate with 201 when the server refused the
        // address, which is why isFinishing is checked before idling or pressing back.
        Intent intent = nextStarted(activity);
        assertEquals(Play.class.getName(), intent.getComponent().getClassName());
        Activity play = Robolectric.buildActivity(Play.class, intent).setup().get();
        if (!play.isFinishing()) {
            if (toTheEnd) {
                // Idling LENGTH seconds runs the runnable posted with a LENGTH * 1000 ms delay,
                // which sets result 100; back instead gives 101.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Play.LENGTH));
            } else {
                play.onBackPressed();
            }
        }
        // Passing the started intent back lets receiveResult find the request code VideoInfo used,
        // so its result handler runs.
        shadowOf(activity).receiveResult(intent, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
    }

    @Test
    public void memberVideoPlaysThroughPlayerServer() throws Exception {
        // Set before open, so the member video hides the bar.
        setVipLevel(1);
        open("member-user", 0, "V03");
        assertEquals(View.GONE, activity.findViewById(R.id.videoinfo_rela_kthy).getVisibility());
        // the header of a member video shows its picture too
        ImageView head = (ImageView) row(0).findViewById(R.id.ltvideo_im);
        idleUntil(() -> head.getDrawable() != null);
        row(0).findViewById(R.id.ltvideo_bt_play).performClick();
        // Play is started only after the asynchronous address request answers, hence the wait.
        // peek does not remove the intent, so playAndReturn can still take it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // the player server has no membership for this user: "not a member"
        playAndReturn(true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还不是会员,请购买并激活会员卡之后再试", shadowOf(dialog).getTitle());

        // The membership changes on the server only; the same activity is reused and the second
        // play request then gets an address, so Play returns 100.
        server().setMember("member-user");
        row(0).findViewById(R.id.ltvideo_bt_play).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        playAndReturn(true);
        assertEquals("播放完成", ShadowToast.getTextOfLatestToast());
        assertEquals("V03", FactoryFindDataBase.getGetDBLearningRecordInstence(activity).getRecoeds("member-user").get(0).getCode());
    }

    @Test
    public void relatedRowReloadsAndLastRowOpensMore() throws Exception {
        open("info-user", 1, "V01");
        list.performItemClick(null, 2, 0);
        // Waiting for both the new title and the new video's removal from its own related list
        // ensures both loads finished; the old video then shows up as related.
        idleUntil(() -> "初二物理：牛顿运动定律".equals(((TextView) activity.findViewById(R.id.hysp_top_tv)).getText().toString())
                && !names().contains("初二物理：牛顿运动定律"));
        assertTrue(names().contains("初一综合：学习方法总论"));

        // The more row now passes code V05, not the opened V01.
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        Intent intent = nextStarted(activity);
        assertEquals(FindMoreVideo.class.getName(), intent.getComponent().getClassName());
        assertEquals("V05", intent.getStringExtra("code"));
        row(1).findViewById(R.id.select_lt_right).performClick();
        // On the teacher tab the more row passes a teacher code instead.
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        Intent more = nextStarted(activity);
        assertEquals("T1", more.getStringExtra("teachercode"));

        // the more-videos screen sets its own listeners on the shared fetchers; a reload here still
        // gets this screen's lists
        Robolectric.buildActivity(FindMoreVideo.class, more).setup();
        // Gives the more-videos screen's loads time to run before this screen reloads.
        idle(500);
        row(1).findViewById(R.id.select_lt_left).performClick();
        // Taken before the click, because the list changes once the reload lands; the wait after
        // the click holds only if the answers reach this activity's title and list.
        String next = names().get(0);
        list.performItemClick(null, 2, 0);
        idleUntil(() -> next.equals(((TextView) activity.findViewById(R.id.hysp_top_tv)).getText().toString())
                && !names().contains(next));
    }
}
