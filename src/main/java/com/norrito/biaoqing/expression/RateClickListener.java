/*
 * Positive-button handler for the rate dialog that hands the app's own package name to
 * AppLauncher.rateApp and ignores the dialog and the button index.
 */
package com.norrito.biaoqing.expression;

import android.content.Context;
import android.content.DialogInterface;

import app.util.AppLauncher;

final class RateClickListener implements DialogInterface.OnClickListener {
	final Context context;

	RateClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppLauncher.rateApp(context, "com.norrito.biaoqing");
	}
}
