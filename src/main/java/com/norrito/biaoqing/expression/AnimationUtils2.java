/*
 * Builds a horizontal slide animation whose vertical start and end are both fixed at zero.
 */
package com.norrito.biaoqing.expression;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils2 {
	public static Animation createSlideAnimation(float fromX, float toX,
			long duration) {
		TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
		// Fill-after keeps the view at toX once the animation ends instead of snapping back to
		// fromX.
		animation.setFillAfter(true);
		animation.setDuration(duration);

		return animation;
	}
}
