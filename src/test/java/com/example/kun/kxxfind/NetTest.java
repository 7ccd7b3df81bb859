/*
 * Calls the app's own fetchers from `FactoryNet` directly against the stub server, without any
 * screen. Each test points a fetcher's result listener at the one-slot array `answer`. `await()`
 * then pumps the looper until the slot is filled, returns the value and clears the slot. Because
 * of this, requests that write to `answer` must be awaited one at a time, or a second answer could
 * overwrite the first. The `@After` method restarts the server that one test stops.
 */
package com.example.kun.kxxfind;

import static com.example.kun.kxxfind.Host.*;
import static org.junit.Assert.*;

import com.example.kun.kxxfind.bean.advert.AdvertBean;
import com.example.kun.kxxfind.bean.videoinfo.VideoinfoBean;
import com.example.kun.kxxfind.bean.videolist.VideoListbean;
import com.example.kun.kxxfind.bean.videolist.VideoResult;
import com.example.kun.kxxfind.bean.videopack.VideoPackBean;
import com.example.kun.kxxfind.tools.net.FactoryNet;
import com.example.kun.kxxfind.tools.net.GetAdvert;
import com.example.kun.kxxfind.tools.net.GetVideoList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The app's own fetchers against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {
    /**
     * A one-element array lets the listener lambdas write a result, since they can only capture
     * effectively final locals.
     */
    private final Object[] answer = new Object[1];
    private final GetVideoList lists = FactoryNet.getGetVideoListInstence();

    @After
    public void restart() throws Exception {
        server();
    }

    /**
     * Clearing the slot before returning makes the next `await()` wait for a new answer rather
     * than see the old one. The unchecked cast fails with `ClassCastException` only where the
     * caller assigns the result to the wrong type.
     */
    private <T> T await() throws Exception {
        idleUntil(() -> answer[0] != null);
        Object result = answer[0];
        answer[0] = null;
        return (T) result;
    }

    private List<String> codes(VideoListbean bean) {
        List<String> codes = new ArrayList<String>();
        for (VideoResult v : bean.getResult().getResult()) {
            codes.add(v.getCode());
        }
        return codes;
    }

    @Test
    public void filteredListHoldsOnlyMatchingVideosAndPagesDoNotOverlap() throws Exception {
        signIn("net-user");
        lists.setResultListener(result -> answer[0] = result);
        // With the `"10"` and `"2"` filter arguments, exactly one video is expected back: its
        // name, tag 0 and the teacher title are checked.
        lists.getVideoList("net-user", 0, 8, 0, "10", "2", null, null, false);
        VideoListbean filtered = await();
        assertEquals(200, filtered.getResultCode());
        assertEquals(1, filtered.getResult().getResult().size());
        VideoResult video = filtered.getResult().getResult().get(0);
        assertEquals("高一数学：函数的概念与性质", video.getName());
        assertEquals(0, video.getTag());
        assertEquals("高级教师<br/>语文备课组长", video.getTeacher().getTeacherTitle());

        // The `"-1"` arguments are passed where the filter went above. Offset 0 and offset 8, each
        // with a size of 8, must give 8 and then 4 codes, with no code on both pages.
        lists.getVideoList("net-user", 0, 8, 0, "-1", "-1", null, null, false);
        List<String> first = codes((VideoListbean) await());
        lists.getVideoList("net-user", 8, 8, 0, "-1", "-1", null, null, false);
        List<String> second = codes((VideoListbean) await());
        assertEquals(8, first.size());
        assertEquals(4, second.size());
        for (String code : second) {
            assertFalse(first.contains(code));
        }
    }

    @Test
    public void addedVideosAreListedForTheirUserOnly() throws Exception {
        signIn("adder");
        FactoryNet.getGetVideoToMyVideoInstence().setResultListener(result -> answer[0] = result);
        FactoryNet.getGetVideoToMyVideoInstence().seveVideoToMyVideo("adder", "V07");
        assertEquals(200, ((com.example.kun.kxxfind.bean.simple.SimpleResult) await()).resultCode);
        lists.setResultListener(result -> answer[0] = result);
        // The list must hold only the code this user saved; another user's list is expected to be
        // empty.
        lists.getMyVideoList("adder", 0, 8);
        assertEquals("[V07]", codes((VideoListbean) await()).toString());
        lists.getMyVideoList("someone-else", 0, 8);
        assertEquals("[]", codes((VideoListbean) await()).toString());

        // a package fetch and a save sent together each answer their own caller
        final VideoPackBean[] pack = new VideoPackBean[1];
        FactoryNet.getGetVideoPackInstence().setResultListener(result -> pack[0] = (VideoPackBean) result);
        // The package listener writes to its own `pack` array, not `answer`. That way `await()`
        // sees only the save's answer, and the package result is waited for separately.
        FactoryNet.getGetVideoPackInstence().getVideoPack("adder", 1L);
        FactoryNet.getGetVideoToMyVideoInstence().seveVideoToMyVideo("adder", "V08");
        assertEquals(200, ((com.example.kun.kxxfind.bean.simple.SimpleResult) await()).resultCode);
        idleUntil(() -> pack[0] != null);
        assertEquals("高一数学提分包", pack[0].getResult().getName());
    }

    @Test
    public void unknownCodeAndStoppedServerAnswerNon200() throws Exception {
        signIn("net-user");
        FactoryNet.getGetVideoInfoInstence().setResultListener(result -> answer[0] = result);
        // An unknown video code is expected to answer 404.
        FactoryNet.getGetVideoInfoInstence().getvideoInfo("net-user", "NO-SUCH-VIDEO");
        assertEquals(404, ((VideoinfoBean) await()).getResultCode());

        // With the stub stopped, both the list fetch and `getAdvertNosync` must still call their
        // listeners, each with result code 1000.
        stopServer();
        lists.setResultListener(result -> answer[0] = result);
        lists.getVideoList("net-user", 0, 8, 0, null, null, null, null, false);
        assertEquals(1000, ((VideoListbean) await()).getResultCode());
        GetAdvert adverts = FactoryNet.getGetAdvertInstence();
        adverts.setResultListener(result -> answer[0] = result);
        adverts.getAdvertNosync(1);
        assertEquals(1000, ((AdvertBean) await()).getResultCode());
    }
}
