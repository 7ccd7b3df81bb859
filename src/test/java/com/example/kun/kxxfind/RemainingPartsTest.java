/*
 * Covers the remaining parts: the advert and teacher fetchers, the two banner views, `MyDataBase`
 * and `MainActivity`. Network tests sign in first so the stub server is running. The banner test
 * feeds `BannelView` with adverts fetched through `adverts()`, then checks its pages, its dots,
 * its automatic rotation and the screens its pages open. `rotations()` counts live threads with
 * `BannelView` frames, to check that setting data twice leaves only one rotation running.
 */
package com.example.kun.kxxfind;

import static com.example.kun.kxxfind.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.example.kun.kxxfind.activity.FindActive;
import com.example.kun.kxxfind.activity.FindVideoPackage;
import com.example.kun.kxxfind.banner.BannelView;
import com.example.kun.kxxfind.banner.BannerView;
import com.example.kun.kxxfind.bean.advert.AdvertBean;
import com.example.kun.kxxfind.bean.teacher.TeacherBean;
import com.example.kun.kxxfind.main.MainActivity;
import com.example.kun.kxxfind.tools.database.MyDataBase;
import com.example.kun.kxxfind.tools.img.ImageLoadOption;
import com.example.kun.kxxfind.tools.net.FactoryNet;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemainingPartsTest {

    private AdvertBean adverts() throws Exception {
        // A local slot per call, so each `adverts()` call waits for its own answer.
        final AdvertBean[] bean = new AdvertBean[1];
        FactoryNet.getGetAdvertInstence().setResultListener(result -> bean[0] = (AdvertBean) result);
        FactoryNet.getGetAdvertInstence().getAdvert(1);
        idleUntil(() -> bean[0] != null);
        return bean[0];
    }

    @Test
    public void advertFetchDeliversServerAdverts() throws Exception {
        signIn("parts-user");
        AdvertBean bean = adverts();
        assertEquals(200, bean.getResultCode());
        assertEquals(3, bean.getResult().size());
        assertEquals("A1", bean.getResult().get(0).getLinkRel());
    }

    @Test
    public void teacherInfoDeliversTheTeacher() throws Exception {
        signIn("parts-user");
        final TeacherBean[] bean = new TeacherBean[1];
        FactoryNet.getGetTeacherInfoInstence().setResultListener(result -> bean[0] = (TeacherBean) result);
        FactoryNet.getGetTeacherInfoInstence().getTeacherInfo("T2");
        idleUntil(() -> bean[0] != null);
        assertEquals("李静", bean[0].getResult().getName());
        // Clears the slot so the second wait stops at the new answer and not at the first one.
        bean[0] = null;
        FactoryNet.getGetTeacherInfoInstence().getTeacherInfo("NONE");
        idleUntil(() -> bean[0] != null);
        assertEquals(404, bean[0].resultCode);
    }

    @Test
    public void bannelViewShowsPagesAndDotsRotatesAndOpensTargets() throws Exception {
        signIn("parts-user");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannelView banner = new BannelView(activity);
        activity.setContentView(banner);
        // The banner is expected to build one page and one dot per advert: 3 each, with the first
        // dot focused.
        banner.setCircleEntity(adverts(), ImageLoadOption.getImageLoadOption(), ImageLoader.getInstance(), activity);
        ViewPager pager = (ViewPager) banner.findViewById(R.id.headviewpager);
        ViewGroup dots = (ViewGroup) banner.findViewById(R.id.dotLayout);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.dot_focus, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        // Waiting for the pager to reach page 1 without any input shows that the banner rotates by
        // itself. The focus must then move to dot 1.
        idleUntil(() -> pager.getCurrentItem() == 1);
        assertEquals(R.drawable.dot_focus, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.dot_blur, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

        // Each advert page is expected to start a different screen when clicked.
        pager.getChildAt(0).performClick();
        assertEquals(FindActive.class.getName(), nextStarted(activity).getComponent().getClassName());
        pager.getChildAt(1).performClick();
        assertEquals(FindVideoPackage.class.getName(), nextStarted(activity).getComponent().getClassName());
        pager.getChildAt(2).performClick();
        assertEquals("com.valletro.view.activity.member.Member", nextStarted(activity).getComponent().getClassName());

        // data set again replaces the rotation instead of adding a second one
        AdvertBean again = adverts();
        // The 200 ms sleep gives an old rotation thread time to stop, or a second one time to
        // start, before the count is taken again.
        int before = rotations();
        banner.setCircleEntity(again, ImageLoadOption.getImageLoadOption(), ImageLoader.getInstance(), activity);
        Thread.sleep(200);
        assertEquals(before, rotations());
    }

    /** threads running a BannelView rotation */
    private static int rotations() {
        int count = 0;
        // A thread counts once if any frame's class name starts with `BannelView`'s name, which
        // also matches nested classes such as `BannelView$1`.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(BannelView.class.getName())) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    @Test
    public void bannerViewPlaysByItselfAndReportsTaps() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerView banner = new BannerView(activity);
        activity.setContentView(banner);
        for (int i = 0; i < 3; i++) {
            // `0xFF000000 + i * 0x400000` gives three opaque colours that differ only in red:
            // `0xFF000000`, `0xFF400000` and `0xFF800000`.
            banner.addBannerItemView(new ColorDrawable(0xFF000000 + i * 0x400000));
        }
        banner.setBannerDefaultView(0);
        // The dot container is reached by child position: the first child, then its second child,
        // then that child's first child. A change to the banner's layout moves it.
        ViewGroup dots = (ViewGroup) ((ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(1)).getChildAt(0);
        assertEquals(3, dots.getChildCount());
        // The selected dot is the disabled one. After autoplay with an interval of 10, dot 1 must
        // turn disabled and dot 0 enabled again.
        assertFalse(dots.getChildAt(0).isEnabled());
        banner.setAutoPlayBanner(true, 10);
        idleUntil(() -> !dots.getChildAt(1).isEnabled());
        assertTrue(dots.getChildAt(0).isEnabled());

        final int[] tapped = {-1};
        banner.setBannerItemClickListener(index -> tapped[0] = index);
        // Autoplay is stopped so that the page does not change during the tap. A down at x=100 and
        // an up at x=103, 50 ms later, is expected to count as a tap on index 1, the page the
        // autoplay reached.
        banner.setAutoPlayBanner(false, 0);
        long t = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 103, 50, 0));
        assertEquals(1, tapped[0]);
        banner.setAutoPlayBanner(false, 0);
    }

    @Test
    public void myDataBaseStoresAndReadsTheDemoRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyDataBase db = new MyDataBase(activity);
        // Adds the row, then reads it back. The read is expected to report its result as a toast.
        db.add();
        db.get();
        assertEquals("查询数据 name=passworddemo123", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainActivityShowsItsLayout() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.btn_play));
        assertNotNull(activity.findViewById(R.id.btn_download));
    }
}
