/*
 * Opens the main screen, through the owning service, whenever the floating icon is tapped.
 */
package com.norrito.biaoqing.service.floatwindow;

import android.view.View;

class FloatClickListener implements View.OnClickListener {
	final FloatWindowService service;
	
	FloatClickListener(FloatWindowService service){
		this.service = service;
	}
	
	@Override
	public void onClick(View v) {
		service.openMainActivity();		
	}
}
