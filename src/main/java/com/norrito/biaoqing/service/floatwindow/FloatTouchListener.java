package com.norrito.biaoqing.service.floatwindow;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.norrito.biaoqing.expression.PreferenceStore;

/**
 * Drags the floating icon and saves where it ends up.
 */
class FloatTouchListener implements View.OnTouchListener {
	final FloatWindowService service;
	int downX;
	int downY;
	int startX;
	int startY;
	
	FloatTouchListener(FloatWindowService service){
		this.service = service;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getRawX();
			downY = (int) event.getRawY();
			// Movement is measured from the raw press point and the window position at press time.
			// Example: press at x=100 with the icon at 500, move to 160, and the icon lands at
			// 560.
			startX = service.layoutParams.x;
			startY = service.layoutParams.y;
			// Returning false here and on a tap's release leaves the click listener able to fire.
			return false;
		case MotionEvent.ACTION_MOVE:
			int offsetX = (int) event.getRawX() - downX;
			int offsetY = (int) event.getRawY() - downY;
			service.layoutParams.x = startX + offsetX;
			service.layoutParams.y = startY + offsetY;
			try {
				service.windowManager.updateViewLayout(service.floatView, service.layoutParams);
			}catch (Exception e) {				
				e.getStackTrace();
			}
			return false;
		case MotionEvent.ACTION_UP:
			// Saved only on release, so each drag writes the preferences once.
			PreferenceStore.putInt("floater_x", service.layoutParams.x);
			PreferenceStore.putInt("floater_y", service.layoutParams.y);
			// A release after a drag is consumed, so only a tap opens the main screen.
			int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
			return Math.abs(event.getRawX() - downX) > slop || Math.abs(event.getRawY() - downY) > slop;
		}
		
		return false;
	}
}
