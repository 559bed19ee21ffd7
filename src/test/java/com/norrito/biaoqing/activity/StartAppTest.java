/*
 * Walks a first launch from LaunchActivity through the guide and the main screen to the online
 * list, checking each step by the next started intent. Each screen's visible text is printed to
 * standard output. print and describe flatten a window's view tree into indented lines: hidden
 * views and their children are skipped, adapter views report their row count, and text views that
 * have text print it instead of descending.
 */
package com.norrito.biaoqing.activity;

import static com.norrito.biaoqing.activity.MainScreenTest.nextStarted;
import static com.norrito.biaoqing.activity.MainScreenTest.startMain;
import static com.norrito.biaoqing.activity.MainScreenTest.waitUntil;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.api.ApiClient;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import apiserver.ApiServer;

/**
 * The README's start: the launcher on a first run, the guide, the main screen and the online list, each
 * printed as a user would read it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    @Test
    public void startsFromTheLauncher() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The online list at the end needs both the server and mounted storage.
        ApiClient.baseUrl = ApiServer.start();

        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent guideIntent = nextStarted();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        print("Guide", guide);

        // Closing the guide is what starts MainActivity.
        guide.findViewById(R.id.btn_close).performClick();
        Intent mainIntent = nextStarted();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        MainActivity main = startMain(mainIntent, MainScreenTest.PACK);
        print("Main screen", main);

        final OnlineActivity online = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        // Waits for the first rows to arrive, so the printed list is not empty.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return online.adapter.getCount() > 0;
            }
        });
        print("Online packs", online);
    }

    static void print(String screen, Activity activity) {
        StringBuilder out = new StringBuilder("== " + screen + " (" + activity.getClass().getSimpleName() + ")\n");
        describe(activity.getWindow().getDecorView(), out);
        System.out.print(out);
    }

    static void describe(View view, StringBuilder out) {
        // Views that are not VISIBLE are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            // An adapter view without an adapter reports 0 instead of calling getCount.
            out.append("  [list of ").append(list.getAdapter() == null ? 0 : list.getCount()).append("]\n");
        }
        // Empty text views print nothing, because TextView is not a ViewGroup and the else branch
        // never applies to them.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }
}
