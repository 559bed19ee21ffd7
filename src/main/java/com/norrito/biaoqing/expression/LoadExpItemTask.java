/*
 * Worker thread that opens one expression set. It replaces recentNames with the absolute paths of
 * the set's .gif files, skipping cover.gif, in listFiles order without sorting, and then notifies
 * onExpAdded with the set name.
 */
package com.norrito.biaoqing.expression;

import java.io.File;

class LoadExpItemTask extends Thread {
	final ExpManager manager;
	final ExpManager.ExpItem item;

	LoadExpItemTask(ExpManager manager, ExpManager.ExpItem item) {
		super();
		this.manager = manager;
		this.item = item;
	}

	@Override
	public void run() {
		// The list is cleared before scanning, so a missing folder or unmounted storage leaves it
		// empty rather than still holding the previous set.
		manager.recentNames.clear();
		File dir = FileUtils.getExpEntry(item.name);
		if (dir != null) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					String filename = files[i].getName();
					if (filename.endsWith(".gif")) {
						if (!"cover.gif".equals(filename)) {
							manager.recentNames.add(files[i].getAbsolutePath());
						}
					}
				}
			}
		}
		manager.notifyExpAdded(item.name);
	}

}
