/*
 * Background thread that prunes the history provider; any exception during the delete is
 * swallowed, which leaves the rows in place.
 */
package com.norrito.biaoqing.expression;

import com.norrito.biaoqing.Application;
import com.norrito.biaoqing.provider.history.HistoryColumns;

class CleanRecordTask extends Thread {
	final ExpManager manager;

	CleanRecordTask(ExpManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			// rows collected more than 30 days ago are removed
			long time = System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000;
			// The cutoff is compared as a millisecond value passed as a string. 30 × 24 × 60 × 60
			// × 1000 = 2,592,000,000 ms, which is computed as a long because of the 30L, so it
			// does not overflow int.
			Application.getInstance().getContentResolver().delete(HistoryColumns.CONTENT_URI,
					"time < ?", new String[] { String.valueOf(time) });
		} catch (Exception e) {

		}
	}
}
