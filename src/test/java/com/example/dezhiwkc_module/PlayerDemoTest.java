/*
 * Robolectric tests that drive the demo MainActivity. They cover playing a video through the Play
 * activity, downloading with and without the wifi prompt, pausing, resuming, playing and deleting
 * a download in the Download screen, and the advert play call. Each test sets a member id through
 * Host's server before it builds MainActivity. play() is the shared step: it takes the intent the
 * caller started, runs Play for a chosen span of simulated time, and hands Play's result back to
 * the caller.
 */
package com.example.dezhiwkc_module;

import static com.example.kun.kxxfind.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dezhi_player_jar.Play;
import com.example.dezhi_player_jar.cache.FileCache;
import com.example.dezhi_player_jar.common.MyUtil;
import com.example.dezhi_player_jar.db.Dao;
import com.example.dezhi_player_jar.entity.DownloadInfo;
import com.example.dezhiwkc_module_test.R;
import com.example.kun.kxxfind.bannerview.ImagePagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The demo's MainActivity is never destroyed here: its onDestroy ends the process. */
@RunWith(RobolectricTestRunner.class)
public class PlayerDemoTest {
    private MainActivity main;
    private Dao dao;

    @Before
    public void open() throws Exception {
        server().setMember("10086");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A second Dao on the same context lets the tests read the in-progress and finished
        // download lists that the activity writes.
        dao = new Dao(main);
    }

    @After
    public void restart() throws Exception {
        // Calling server() after each test means a test that stopped it does not leave it stopped
        // for the next one.
        server();
    }

    /** runs the player stand-in on the intent that was started and hands its result back */
    private Activity play(Activity caller, long seconds, boolean toTheEnd) {
        Intent intent = nextStarted(caller);
        // The caller must already have launched Play; any other launch fails here.
        assertEquals(Play.class.getName(), intent.getComponent().getClassName());
        Activity play = Robolectric.buildActivity(Play.class, intent).setup().get();
        // Simulated playback time passes by advancing the main looper; given Play.LENGTH, the
        // video runs to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        if (!toTheEnd) {
            // Backing out early gives Play a partial-progress result instead of a completed one.
            play.onBackPressed();
        }
        // Hands Play's result code and data to the caller as if Play had returned, which is what
        // makes the caller show its toast.
        shadowOf(caller).receiveResult(intent, shadowOf(play).getResultCode(), shadowOf(play).getResultIntent());
        return play;
    }

    @Test
    public void playFinishesOrLeavesEarly() throws Exception {
        main.findViewById(R.mainactivity.btn_play).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The first run plays to the end and the caller toasts "播放完成".
        Activity player = play(main, Play.LENGTH, true);
        assertTrue(texts(player.getWindow().getDecorView()).get(0).contains("http://player.example/video/1002919"));
        assertEquals("播放完成", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.mainactivity.btn_play).performClick();
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The second run stops after 20 seconds; the caller toasts the total and the played time
        // and stores 20 as a preference under the video id.
        play(main, 20, false);
        assertEquals("总时长为：60秒    已经播放：20秒", ShadowToast.getTextOfLatestToast());
        assertEquals("20", MyUtil.getPreference(main, "1002919"));
    }

    @Test
    public void downloadAsksWithoutWifiAndLandsInDoneList() throws Exception {
        main.findViewById(R.mainactivity.btn_download).performClick();
        // The first tap only raises the wifi prompt; declining it must leave both download lists
        // empty.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("wifi设置提示", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(dao.getDoinginfo().isEmpty() && dao.getDoneInfos().isEmpty());

        main.findViewById(R.mainactivity.btn_download).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Agreeing starts the download; the wait lasts until the download is recorded as finished.
        idleUntil(() -> dao.getDoneInfos().size() == 1);
        DownloadInfo done = dao.getDoneInfos().get(0);
        assertEquals("空间平行关系的判定与性质的知识概述", done.getTitle());
        // The file goes under the cache dir, in a folder named after the video id, as a
        // dot-prefixed mp4.
        assertTrue(new File(new FileCache(main).getCacheDir() + "1002915/.1002915.mp4").exists());
    }

    private View row(ListView list, int position) {
        // getChildAt counts only attached rows, so the adapter position is shifted by the first
        // visible one.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Views in the download screens are looked up by resource name and type instead of through R.
     */
    private int id(String name, String type) {
        return MyUtil.getResourceId(main, name, type);
    }

    @Test
    public void downloadManagerPausesResumesPlaysAndDeletes() throws Exception {
        main.findViewById(R.mainactivity.btn_download).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        main.findViewById(R.mainactivity.btn_download_view).performClick();
        Activity download = Robolectric.buildActivity(Download.class, nextStarted(main)).setup().get();
        ListView doing = (ListView) download.findViewById(id("download_a_lv", "download"));
        ListView done = (ListView) download.findViewById(id("download_b_lv", "download"));
        TextView tabA = (TextView) download.findViewById(id("download_a_tv", "download"));
        assertEquals("我的下载", ((TextView) download.findViewById(id("title_tv", "title"))).getText());

        // pause while it runs: the button waits, then shows play
        idleUntil(() -> doing.getChildCount() == 1 && !dao.getDoinginfo().get(0).getPgr().equals("0"));
        View button = row(doing, 0).findViewById(id("btn", "download_a_item"));
        button.performClick();
        // Right after the tap the button shows the wait drawable and stays disabled until the
        // pause takes effect.
        assertEquals(R.drawable.wait, shadowOf(button.getBackground()).getCreatedFromResId());
        assertFalse(button.isEnabled());
        // The test takes state "3" in the database together with a re-enabled button as paused;
        // the row is looked up again because the list may have rebuilt it.
        idleUntil(() -> "3".equals(dao.getDoinginfo().get(0).getState()) && row(doing, 0).findViewById(id("btn", "download_a_item")).isEnabled());
        button = row(doing, 0).findViewById(id("btn", "download_a_item"));
        assertEquals(R.drawable.play, shadowOf(button.getBackground()).getCreatedFromResId());

        // resume: it continues to the end and moves to the done list
        button.performClick();
        // Resuming also asks for confirmation first; once the download finishes, it must be
        // counted in the done list and gone from the doing list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> dao.getDoneInfos().size() == 1 && done.getAdapter().getCount() == 1);
        assertEquals(0, doing.getAdapter().getCount());

        // tabs switch lists and colours
        download.findViewById(id("download_b", "download")).performClick();
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals(View.GONE, doing.getVisibility());
        // Tab A's text turns black once tab B is selected.
        assertEquals(0xFF000000, tabA.getCurrentTextColor());
        idle(100);

        // a row expands and collapses
        View doneRow = row(done, 0);
        // An item click toggles the row's show_layout; the second click further down folds it
        // again.
        done.performItemClick(doneRow, 0, 0);
        idle(50);
        assertEquals(View.VISIBLE, row(done, 0).findViewById(id("show_layout", "download_b_item")).getVisibility());

        // play the downloaded video: the decrypted file goes to the player
        row(done, 0).findViewById(id("play_btn", "download_b_item")).performClick();
        idleUntil(() -> shadowOf(download).peekNextStartedActivity() != null);
        String path = dao.getDoneInfos().get(0).getPath();
        // The player is started with the stored path as its data.
        assertEquals(path, shadowOf(download).peekNextStartedActivity().getData().toString());
        // The file at that path begins with plain frame text.
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), "UTF-8").startsWith("video 1002915 frame 0"));
        play(download, Play.LENGTH, true);
        assertEquals("播放完成", ShadowToast.getTextOfLatestToast());

        // Clicking the same row again collapses it.
        done.performItemClick(row(done, 0), 0, 0);
        idle(50);
        assertEquals(View.GONE, row(done, 0).findViewById(id("show_layout", "download_b_item")).getVisibility());

        // delete: row, database entry and files gone
        row(done, 0).findViewById(id("btn_del", "download_b_item")).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion finishes asynchronously and the "删除成功" toast marks its end; after that the row,
        // both tables and the video's folder must all be gone.
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, done.getAdapter().getCount());
        assertTrue(dao.getDoinginfo().isEmpty() && dao.getDoneInfos().isEmpty());
        assertFalse(new File(new FileCache(main).getCacheDir() + "1002915").exists());

        download.findViewById(id("title_back", "title")).performClick();
        // The title back button finishes the screen.
        assertTrue(download.isFinishing());
    }

    @Test
    public void advertPlayCallOpensPlayerOrToastsTheError() throws Exception {
        // Called directly with the member id set in open(); on success it starts Play with the
        // video's url as the intent data.
        ImagePagerAdapter.getplayurl("10086", "1002901", "1", main);
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = nextStarted(main);
        assertEquals(Play.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://player.example/video/1002901", intent.getData().toString());

        // With the server stopped, the same call must end in the "网络连接失败" toast.
        stopServer();
        ImagePagerAdapter.getplayurl("10086", "1002901", "1", main);
        idleUntil(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
