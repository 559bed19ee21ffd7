/*
 * Tests the floating icon service, which shows an icon only while the front app is QQ or WeChat.
 * front() records a foreground usage event and advances the main looper, which lets the service
 * poll and react. Tests then read floatView, layoutParams, the window manager shadow's views,
 * started activities and PreferenceStore. The icon's touch handling both drags it, saving the
 * position, and treats an unmoved press as a tap that opens MainActivity with the source app.
 */
package com.norrito.biaoqing.service.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.activity.MainActivity;
import com.norrito.biaoqing.expression.PreferenceStore;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest {
    private FloatWindowService service;
    /**
     * Each call to front adds 1000, so up to 60 events stay before the present.
     */
    private long eventTime = System.currentTimeMillis() - 60 * 1000;

    @Before
    public void setUp() {
        service = Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 1).get();
    }

    /** The app comes to the front as the platform reports it from Android 5 on: in the usage events. */
    private void front(String packageName) {
        UsageStatsManager usage = (UsageStatsManager) service.getSystemService(Context.USAGE_STATS_SERVICE);
        eventTime += 1000; // a minute ago and on, each event after the one before
        shadowOf(usage).addEvent(packageName, eventTime, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Runs every main-looper task due in the next 600 ms, which the assertions rely on to
        // include the service's next poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** A touch at the raw point; the icon moves with the finger, so it stays at (10, 10) on the icon. */
    private static MotionEvent touch(int action, long time, float rawX, float rawY) {
        // The raw coordinates carry the screen position the drag follows, while offsetLocation
        // pins the local position to (10, 10). Example: down at raw (100, 100) and up at (160, 70)
        // gives a move of +60 and −30.
        MotionEvent event = MotionEvent.obtain(0, time, action, rawX, rawY, 0);
        event.offsetLocation(10 - rawX, 10 - rawY);
        return event;
    }

    private boolean iconShown() {
        // Shown means the view exists and is attached through the service's window manager.
        return service.floatView != null
                && ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews().contains(service.floatView);
    }

    private Intent tapIcon() {
        service.floatView.findViewById(R.id.icon_float).performClick();
        return shadowOf(service).getNextStartedActivity();
    }

    @Test
    public void iconShowsOverQqOrWechatAndTapOpensMainWithTheApp() {
        front("com.android.launcher");
        assertFalse(iconShown());
        front("com.tencent.mobileqq");
        assertTrue(iconShown());
        Intent qq = tapIcon();
        assertEquals(MainActivity.class.getName(), qq.getComponent().getClassName());
        // The from extra names the source app: 1 for QQ and 2 for WeChat.
        assertEquals(1, qq.getIntExtra("from", -1));
        front("com.tencent.mm");
        assertEquals(2, tapIcon().getIntExtra("from", -1));
        front("com.android.launcher");
        assertFalse(iconShown());
    }

    @Test
    public void dragSavesPositionAndOnlyATapOpensMain() {
        front("com.tencent.mobileqq");
        int x = service.layoutParams.x, y = service.layoutParams.y;
        View icon = service.floatView.findViewById(R.id.icon_float);
        icon.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 100, 100));
        icon.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 160, 70));
        icon.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20, 160, 70));
        // The start position moved by the drag from (100, 100) to (160, 70), so x + 60 and y − 30.
        assertEquals(x + 60, PreferenceStore.getInt("floater_x", -1));
        assertEquals(y - 30, PreferenceStore.getInt("floater_y", -1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(service).getNextStartedActivity()); // a drag is no tap
        // A down and an up at the same raw point with no move count as a tap.
        icon.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 30, 160, 70));
        icon.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 40, 160, 70));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
        // Hiding and showing the icon again keeps the dragged position.
        front("com.android.launcher");
        front("com.tencent.mobileqq");
        assertEquals(x + 60, service.layoutParams.x);
    }

    @Test
    public void screenOffStopsPollingAndScreenOnStartsIt() {
        front("com.tencent.mobileqq");
        // After screen off, polling stops, so a new QQ event leaves no view; screen on starts
        // polling again.
        service.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        front("com.tencent.mobileqq");
        assertNull(service.floatView);
        service.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        front("com.tencent.mobileqq");
        assertNotNull(service.floatView);
        assertTrue(iconShown());
    }

    @Test
    public void bootStartsTheServiceUnlessTurnedOff() {
        Application app = RuntimeEnvironment.getApplication();
        // Boot starts the service by default; once floater_show is false, the same broadcast stops
        // it instead.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        PreferenceStore.putBoolean("floater_show", false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
