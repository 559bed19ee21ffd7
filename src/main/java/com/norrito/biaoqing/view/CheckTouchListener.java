/*
 * Routes touches on the switch track to the owner's gesture detector, so that a fling there sets
 * the switch.
 */
package com.norrito.biaoqing.view;

import android.view.MotionEvent;
import android.view.View;

class CheckTouchListener implements View.OnTouchListener {
	final SimpleListCheck checkView;

	CheckTouchListener(SimpleListCheck checkView) {
		this.checkView = checkView;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Stops ancestors, such as a scrolling list, from taking over the swipe.
		v.getParent().requestDisallowInterceptTouchEvent(true);
		return checkView.gestureDetector.onTouchEvent(event);
	}
}
