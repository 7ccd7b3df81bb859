/*
 * Starts one activity as it would run inside the host app and prints its screen, with no
 * assertions. It writes the account from the `account` property, or `demo-user`, into the
 * `userinfo` preferences. It then builds the activity named by the `activity` property, idles 3
 * seconds so network answers can arrive, and walks the view tree. `asSubclass` throws
 * `ClassCastException` if the named class is not an `Activity`.
 */
package com.example.kun.kxxfind;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way the host app does: the signed-in user's account goes into the preferences
 * the app reads, then the launcher activity named by -Dactivity starts (the proxy setting of the
 * build points it at the stub server, which must be running). Prints what the screen shows.
 * mvn test -Dtest=StartExample -Dactivity=com.example.kun.kxxfind.activity.ActivityFind
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                .putString("userAccount", System.getProperty("account", "demo-user")).commit();
        Class<? extends Activity> launcher = Class.forName(System.getProperty("activity",
                "com.example.kun.kxxfind.activity.ActivityFind")).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher).setup().get();
        Host.idle(3000);
        print(activity.getWindow().getDecorView(), "");
    }

    /**
     * Hidden subtrees are skipped. An `AdapterView` prints one line per adapter row and is not
     * walked through its children. Other groups recurse with the same `indent`, so every line
     * shares one prefix. A plain view prints only its first text.
     */
    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                System.out.println(indent + "row " + i + ": " + Host.texts(list.getAdapter().getView(i, null, list)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        } else if (!Host.texts(view).isEmpty()) {
            System.out.println(indent + Host.texts(view).get(0));
        }
    }
}
