package com.norrito.biaoqing.service.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.activity.MainActivity;
import com.norrito.biaoqing.expression.PreferenceStore;

import java.time.Duration;
import java.util.Collections;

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

    @Before
    public void setUp() {
        service = Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 1).get();
    }

    private void front(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private boolean iconShown() {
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
        assertEquals(1, qq.getIntExtra("from", -1));
        front("com.tencent.mm");
        assertEquals(2, tapIcon().getIntExtra("from", -1));
        front("com.android.launcher");
        assertFalse(iconShown());
    }

    @Test
    public void dragSavesPosition() {
        front("com.tencent.mobileqq");
        int x = service.layoutParams.x, y = service.layoutParams.y;
        View icon = service.floatView.findViewById(R.id.icon_float);
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 160, 70, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 160, 70, 0));
        assertEquals(x + 60, PreferenceStore.getInt2("floater_x", -1));
        assertEquals(y - 30, PreferenceStore.getInt2("floater_y", -1));
        front("com.android.launcher");
        front("com.tencent.mobileqq");
        assertEquals(x + 60, service.layoutParams.x);
    }

    @Test
    public void screenOffStopsPollingAndScreenOnStartsIt() {
        front("com.tencent.mobileqq");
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
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        PreferenceStore.putBoolean2("floater_show", false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
