/*
 * Worker thread that fills recentNames for the favourites item from the history provider, newest
 * first and capped at 200 rows. It keeps only paths whose files still exist and then notifies
 * onExpAdded.
 */
package com.norrito.biaoqing.expression;

import com.norrito.biaoqing.Application;
import com.norrito.biaoqing.provider.history.HistoryCursor;
import com.norrito.biaoqing.provider.history.HistorySelection;

class LoadRecentTask extends Thread {
	final ExpManager manager;
	final ExpManager.ExpItem item;

	LoadRecentTask(ExpManager manager, ExpManager.ExpItem item) {
		super();
		this.manager = manager;
		this.item = item;
	}

	@Override
	public void run() {
		manager.recentNames.clear();
		HistorySelection selection = new HistorySelection();
		// The 200-row cap and the offset are appended to the sort-order string rather than passed
		// separately.
		HistoryCursor cursor = selection.query(Application.getInstance()
				.getContentResolver(), null, "time desc limit 200 offset 0");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getPath();
				if (FileUtils.fileExists(path)) {
					manager.recentNames.add(path);
				}
			}
			cursor.close();
		}
		// A trailing empty entry is added after the real paths even when none were found, so the
		// list always holds at least one element. removeRecentName ignores empty paths, so that
		// call never removes this entry.
		manager.recentNames.add("");
		manager.notifyExpAdded(item.name);
	}

}
