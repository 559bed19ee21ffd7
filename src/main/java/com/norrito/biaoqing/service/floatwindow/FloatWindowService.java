/*
 * Keeps a draggable floating icon over other apps while one of two particular packages is in the
 * foreground. A loop on the handler runs every 500 ms. Each pass detects the foreground app, then
 * shows or hides the icon. Showing inflates the layout, wires the click and touch listeners and
 * adds the view to the window manager at the saved position. Hiding removes the view and drops it.
 * The window manager, view and layout params are package-visible so the touch listener can move
 * the window. The static helper starts or stops the whole service from a preference.
 */
package com.norrito.biaoqing.service.floatwindow;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.activity.MainActivity;
import com.norrito.biaoqing.expression.PreferenceStore;

public class FloatWindowService extends Service {

	WindowManager windowManager;
	View floatView;
	WindowManager.LayoutParams layoutParams;
	/**
	 * Set only after addView succeeds. It stops the view from being added twice and lets
	 * hideFloatView do nothing when nothing is shown.
	 */
	private boolean attached = false;
	private ActivityManager activityManager;
	/**
	 * Code from the latest check: 2, 1 or 0, as listed above detectForegroundApp. openMainActivity
	 * reads it later.
	 */
	private int foregroundType = 0;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the service, which is
	 * the main thread. So every check and every view change runs there.
	 */
	private Handler handler = new FloatWindowHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// 2 = WeChat, 1 = QQ, 0 = anything else in the foreground
	private int detectForegroundApp() {
		if (activityManager == null)
			activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Reset first so that any exception below, which is swallowed, reports 0.
		foregroundType = 0;
		try {
			String packageName = null;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// From Android 5 the task list holds only this app's own tasks, so the app last
				// brought to the front is read from the past hour's usage events (usage access,
				// which the user grants in the system settings).
				UsageStatsManager usageStats = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
				long now = System.currentTimeMillis();
				UsageEvents events = usageStats.queryEvents(now - 60 * 60 * 1000L, now);
				UsageEvents.Event event = new UsageEvents.Event();
				// Events are read in order and the last foreground move read wins. If the hour
				// holds no such event, packageName stays null and the result is 0.
				while (events.getNextEvent(event)) {
					if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
						packageName = event.getPackageName();
					}
				}
			} else {
				// An empty task list makes get(0) throw, and the catch turns that into 0.
				List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
				ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks
						.get(0);
				packageName = runningTaskInfo.topActivity.getPackageName();
			}
			// equalsIgnoreCase on a literal returns false for null, so an unknown or missing
			// package falls through to 0.
			if ("com.tencent.mm".equalsIgnoreCase(packageName)) {
				foregroundType = 2;
			}  else if ("com.tencent.mobileqq".equalsIgnoreCase(packageName)) {
				foregroundType = 1;
			}
		} catch (Exception ignore) {
		}
		return foregroundType;
	}

	final void periodicCheck()
	{
		if (detectForegroundApp() != 0) {
			showFloatView();
		} else {
			hideFloatView();
		}
		// Posting again after each pass keeps the 500 ms loop alive until cancelCheck removes the
		// pending message.
		handler.sendEmptyMessageDelayed(FloatWindowHandler.WHAT_PERIODIC_CHECK, 500L);
	}

	final void openMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		// The extra carries the code from the most recent check, not from the moment of the tap.
		intent.putExtra("from", foregroundType);
		// Starting an activity from a service context, which has no task of its own, needs this
		// flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		this.registerReceiver(screenReceiver, intentFilter);
		scheduleCheck();
	}

	public void hideFloatView() {
		if (this.floatView != null && this.windowManager != null) {
			if (!attached){
				return;
			}

			try {
				if (this.floatView != null) {
					this.floatView.setVisibility(View.GONE);
				}
			} catch (Throwable ignored) {}

			try {
				this.windowManager.removeView(this.floatView);
			} catch (Throwable ignored) {
				this.floatView = null;
			}
			// The view is dropped even when removal threw, so the next showFloatView inflates a
			// new one with new listeners. The layout params are kept.
			this.floatView = null;
			attached = false;
		}
	}

	public void showFloatView() {
		// Skipping an attached view avoids a second addView of the same view.
		if (attached)
			return;

		if (windowManager == null) {
			windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		}

		if (floatView == null) {
			floatView = LayoutInflater.from(this).inflate(R.layout.floater_layout, null);

			floatView.setBackgroundColor(Color.TRANSPARENT);

			View iconFloat = floatView.findViewById(R.id.icon_float);
			iconFloat.setOnClickListener(new FloatClickListener(this));
			iconFloat.setOnTouchListener(new FloatTouchListener(this));
		}

		if (layoutParams == null) {
			// Not focusable keeps key input with the app underneath. Not touch modal lets touches
			// outside the icon pass to the windows behind it.
			layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					PixelFormat.TRANSPARENT);
		}
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

		// The touch listener saves the position on release, so a dragged icon returns to the same
		// spot. On a 1080×1920 display the defaults are x 1080 and y 384.
		layoutParams.x = PreferenceStore.getInt("floater_x", windowManager.getDefaultDisplay().getWidth());
		layoutParams.y = PreferenceStore.getInt("floater_y", windowManager.getDefaultDisplay().getHeight()/5);

		try {
			// If addView throws, attached stays false and the next 500 ms pass tries again.
			windowManager.addView(floatView, layoutParams);
			attached=true;
		}catch(Throwable e){}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		scheduleCheck();
		// Sticky lets the system recreate the service after its process is killed; the new
		// onStartCommand restarts the loop.
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		cancelCheck();
		try {
			unregisterReceiver(screenReceiver);
		} catch (Exception e) {
		}
	}

	final void scheduleCheck()
	{
		// Removing any pending message first keeps a single chain. Without it, every start command
		// would add another 500 ms loop.
		handler.removeMessages(FloatWindowHandler.WHAT_PERIODIC_CHECK);
		handler.sendEmptyMessage(FloatWindowHandler.WHAT_PERIODIC_CHECK);
	}

	final void cancelCheck()
	{
		handler.removeMessages(FloatWindowHandler.WHAT_PERIODIC_CHECK);
		// Stopping the loop alone would leave the icon on screen, so it is hidden here as well.
		hideFloatView();
	}

	private final BroadcastReceiver screenReceiver = new ScreenReceiver(this);

	public static void setFloatEnabled(Context context){
		// The preference defaults to true, so the icon is enabled until it is switched off.
		boolean show = PreferenceStore.getBoolean("floater_show", true);
		if(show){
			context.startService(new Intent(context, FloatWindowService.class));
		}else{
			context.stopService(new Intent(context, FloatWindowService.class));
		}
	}
}
