/*
 * Positive-button handler for the delete-set dialog. It starts a DeleteExpTask so the directory
 * removal runs off the UI thread; the path field receives a set name from confirmDeleteExp.
 */
package com.norrito.biaoqing.expression;

import android.content.DialogInterface;

class DeleteExpListener implements DialogInterface.OnClickListener {
	final ExpManager manager;
	final String path;

	DeleteExpListener(ExpManager manager, String path) {
		this.manager = manager;
		this.path = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new DeleteExpTask(this).start();
	}
}
