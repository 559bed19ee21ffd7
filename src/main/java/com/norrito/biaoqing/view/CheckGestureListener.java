/*
 * Turns a fling into a switch state, then notifies the change listener. A rightward fling checks
 * the switch; a leftward fling or no horizontal movement unchecks it.
 */
package com.norrito.biaoqing.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CheckGestureListener extends GestureDetector.SimpleOnGestureListener{
	final SimpleListCheck checkView;
	
	CheckGestureListener(SimpleListCheck checkView) {
		super();
		this.checkView = checkView;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only the horizontal distance from start to end counts. For example, a fling from 100 to
		// 160 gives 60, so the switch is checked.
		float direction = e2.getX() - e1.getX();
		boolean check = false;
		if (direction > 0){
			check = true;
        } else if (direction < 0){
        	check = false;
        }
		checkView.setChecked(check);
		// The listener is called even when the switch already had this state, because setChecked
		// returns early without telling its caller.
		if (null != checkView.changeListener) 
			checkView.changeListener.onChanged(check);
		return true;
	}
}
