/*
 * Positive-button handler for the delete-GIF dialog; it starts a DeleteGifTask so the file
 * deletion and list update run on a worker thread.
 */
package com.norrito.biaoqing.expression;

import android.content.DialogInterface;

class DeleteGifListener implements DialogInterface.OnClickListener {
	final ExpManager manager;
	final String path;

	DeleteGifListener(ExpManager manager, String path) {
		this.manager = manager;
		this.path = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new DeleteGifTask(this).start();
	}

}
