/*
 * Shared static helpers for the Robolectric tests. `server()` lazily starts one `StubServer` on
 * the port from the `http.proxyPort` system property and keeps it in a static field that every
 * test class shares. `stopServer()` clears that field, so a later `server()` call starts a fresh
 * stub. `signIn` and `setVipLevel` write into the named preferences with `commit()`, so the values
 * are on disk before an activity is built. `idleUntil` and `idle` pump the main looper while
 * background network work finishes, and `texts` gathers visible text for assertions.
 */
package com.example.kun.kxxfind;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

/**
 * Does the host app's part for the tests: runs the stub server on the port of the proxy setting and
 * writes the signed-in user into the preferences the app reads.
 */
public class Host {
    private static StubServer server;

    /**
     * Starts the stub only when none is held, so repeated calls return the same instance.
     * `Integer.parseInt` throws `NumberFormatException` when the `http.proxyPort` property is not
     * set.
     */
    public static StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(Integer.parseInt(System.getProperty("http.proxyPort")));
        }
        return server;
    }

    /**
     * Precondition: a server must be running, since `server.stop()` on a null field throws
     * `NullPointerException`.
     */
    public static void stopServer() {
        server.stop();
        server = null;
    }

    /** a signed-in user who is not a member */
    public static void signIn(String account) throws Exception {
        // Makes sure the stub is up before the account is written, so an activity started next can
        // reach it.
        server();
        // `commit()` writes synchronously, so the activity built right after this call already
        // reads the account.
        prefs("userinfo").edit().putString("userAccount", account).commit();
    }

    public static void setVipLevel(int level) {
        prefs("memberinfo").edit().putInt("vipLevel", level).commit();
    }

    private static android.content.SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** runs the main looper until the condition holds (network answers come back through it) */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 400 rounds of one idle plus a 25 ms sleep, so the wait is at least 10
        // seconds of sleeping. The condition is first checked after one idle.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The sleep lets background threads finish and post their answers, which the next
            // `idle()` then runs.
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting");
    }

    public static void idle(long millis) throws Exception {
        // Waits by wall-clock time rather than by a condition. With `millis` of zero or less the
        // loop never runs.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** the texts of all visible TextViews under the view, in order */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    /**
     * A view that is `INVISIBLE` or `GONE` drops its whole subtree. The walk is depth-first, with
     * a parent's text before its children's, and empty `TextView`s are skipped.
     */
    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
