/*
 * Worker thread that records a GIF use in the history provider. It stamps the current time on the
 * existing row for the path or inserts a new row, then notifies onRecentAdded. Any exception skips
 * the notification without a trace.
 */
package com.norrito.biaoqing.expression;

import android.content.ContentResolver;

import com.norrito.biaoqing.Application;
import com.norrito.biaoqing.provider.history.HistoryCursor;
import com.norrito.biaoqing.provider.history.HistorySelection;
import com.norrito.biaoqing.provider.history.HistoryValues;

class UpdateRecordTask extends Thread {
	final ExpManager manager;
	final String path;

	UpdateRecordTask(ExpManager manager, String path) {
		super();
		this.manager = manager;
		this.path = path;
	}

	@Override
	public void run() {
		try {
			ContentResolver contentResolver = Application.getInstance()
					.getContentResolver();
			HistorySelection selection = new HistorySelection();
			selection.wherePath(path);
			HistoryCursor cursor = selection.queryAll(contentResolver);
			// A null cursor is treated as having no existing row, which leads to an insert.
			boolean exists = false;
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					exists = true;
				}
				cursor.close();
			}

			HistoryValues values = new HistoryValues();
			values.setTime(System.currentTimeMillis());
			// The selection used for the query also limits the update to rows with this path, so
			// the path is set only on insert because existing rows already hold it.
			if (exists) {
				values.update(contentResolver, selection);
			} else {
				values.setPath(path);
				values.insert(contentResolver);
			}
			manager.notifyRecentAdded(path);
		} catch (Exception e) {

		}
	}
}
