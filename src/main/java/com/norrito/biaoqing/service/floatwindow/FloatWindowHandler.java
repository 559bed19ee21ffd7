/*
 * Runs the service's periodic check for each message whose what is 110; the service re-posts that
 * message after every check.
 */
package com.norrito.biaoqing.service.floatwindow;

import android.os.Handler;
import android.os.Message;

class FloatWindowHandler extends Handler {
	public static final int WHAT_PERIODIC_CHECK = 110;
	final FloatWindowService service;

	FloatWindowHandler(FloatWindowService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case WHAT_PERIODIC_CHECK:
			service.periodicCheck();
			break;
		}
	}
}
