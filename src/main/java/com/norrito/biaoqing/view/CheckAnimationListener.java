/*
 * Ends a thumb slide started by SimpleListCheck.animateChecked. It replaces the offset the
 * animation kept with a real left margin: dp(30) when checked and 0 when not, using the checked
 * flag as it stands when the animation ends.
 */
package com.norrito.biaoqing.view;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class CheckAnimationListener implements Animation.AnimationListener{
	final SimpleListCheck checkView;
	CheckAnimationListener(SimpleListCheck checkView) {
		this.checkView = checkView;
	}
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// The kept fill-after offset is dropped first so that it does not add to the new margin.
		checkView.circleView.clearAnimation();
		RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(checkView.dp(30), checkView.dp(30));
		if (checkView.checked) {
			circleParams.leftMargin = checkView.dp(30);
		}else {
			circleParams.leftMargin = 0;
		}
		checkView.circleView.setLayoutParams(circleParams);
	}
}
