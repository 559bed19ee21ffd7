/*
 * Base view that converts dp to pixels with rounding. On first construction it caches the screen
 * density and size in static fields.
 */
package com.norrito.biaoqing.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public class ScaledView extends View {

	public static float density = 0.0f;
	public static int width;
	public static int height;
	
	public ScaledView(Context context) {
		super(context);
		loadMetrics();
	}
	
	private void loadMetrics(){
		if(density == 0.0f){
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			density = metrics.density;
			width = metrics.widthPixels;
			height = metrics.heightPixels;
		}
	}

	public int dp(int value) {
		// Adding 0.5 makes the cast round: 15 dp at density 1.5 gives 22.5+0.5, so 23.
		return (int) (value * density + 0.5f);
	}

}
