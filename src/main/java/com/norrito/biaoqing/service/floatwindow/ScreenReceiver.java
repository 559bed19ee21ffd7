/*
 * Turns screen broadcasts into calls on the service it was built with; any action other than
 * screen off or on does nothing.
 */
package com.norrito.biaoqing.service.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen off stops the polling (and hides the icon), screen on starts it again.
 */
class ScreenReceiver extends BroadcastReceiver {
	/**
	 * Strong reference to the service, held for as long as this receiver exists.
	 */
	final FloatWindowService service;

	ScreenReceiver(FloatWindowService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The constant is compared first, so a null action matches neither branch instead of
		// throwing.
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			service.cancelCheck();
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			service.scheduleCheck();
		}
	}
}
