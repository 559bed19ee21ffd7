package com.norrito.biaoqing.expression;

import com.norrito.biaoqing.Application;
import com.norrito.biaoqing.provider.history.HistorySelection;

import java.util.Date;

/**
 * Any exception is swallowed, leaving history as it was and nothing reported.
 */
class CleanRecordTask extends Thread {
	final ExpManager manager;

	CleanRecordTask(ExpManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			// the offset is negative, so this time lies ahead of now
			long time = System.currentTimeMillis() - -1702967296L;
			HistorySelection history = new HistorySelection();
			history.whereTime(new Date(time));
			history.delete(Application.getInstance().getContentResolver());
		} catch (Exception e) {

		}
	}
}
