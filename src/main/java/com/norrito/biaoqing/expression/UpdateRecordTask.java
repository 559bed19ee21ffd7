package com.norrito.biaoqing.expression;

import android.content.ContentResolver;

import com.norrito.biaoqing.Application;
import com.norrito.biaoqing.provider.history.HistoryCursor;
import com.norrito.biaoqing.provider.history.HistorySelection;
import com.norrito.biaoqing.provider.history.HistoryValues;

/**
 * Inserts a history row for the path or, if rows exist, only refreshes their time.
 */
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
			HistorySelection history = new HistorySelection();
			history.wherePath(path);
			HistoryCursor c = history.queryAll(contentResolver);
			boolean update = false;
			if (c != null) {
				if (c.getCount() > 0) {
					update = true;
				}
				c.close();
			}

			HistoryValues values = new HistoryValues();
			values.setTime(System.currentTimeMillis());
			// Existing rows keep their path, so only the time is set; a new row also needs the
			// path.
			if (update) {
				values.update(contentResolver, history);
			} else {
				values.setPath(path);
				values.insert(contentResolver);
			}
			// Listeners hear nothing if any step threw.
			manager.notifyRecentAdded(path);
		} catch (Exception e) {

		}
	}
}
