/*
 * Positive-button handler used by confirmDeleteRecord. It starts a DeleteRecordTask, which removes
 * only the history entry and leaves the GIF file on disk.
 */
package com.norrito.biaoqing.expression;

import android.content.DialogInterface;

class DeleteRecordListener implements DialogInterface.OnClickListener {
	final ExpManager manager;
	final String path;

	DeleteRecordListener(ExpManager manager, String path) {
		this.manager = manager;
		this.path = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new DeleteRecordTask(this).start();
	}
}
