/*
 * Worker thread that deletes the history rows matching a GIF path, then removes that path from the
 * manager's recent list and notifies listeners through onExpDeleted.
 */
package com.norrito.biaoqing.expression;

import com.norrito.biaoqing.Application;
import com.norrito.biaoqing.provider.history.HistorySelection;

class DeleteRecordTask extends Thread {
	final DeleteRecordListener listener;

	DeleteRecordTask(DeleteRecordListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			HistorySelection selection = new HistorySelection();
			selection.wherePath(listener.path);
			selection.delete(Application.getInstance().getContentResolver());
			// The in-memory list changes only after the provider delete returns; if the delete
			// throws, the catch block skips both this step and the notification.
			listener.manager.removeRecentName(listener.path);
			listener.manager.notifyExpDeleted(listener.path);
		} catch (Exception e) {

		}
	}
}
