/*
 * Worker thread that rebuilds exps from each subfolder of the exps root that has a cover.gif. It
 * sorts them newest first and puts a favourites item at the front before notifying onExpsLoaded.
 */
package com.norrito.biaoqing.expression;

import java.io.File;
import java.util.Collections;

class LoadExpsTask extends Thread {
	final ExpManager manager;

	LoadExpsTask(ExpManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.exps.clear();
		
		File root = FileUtils.getExpRootDirectory();
		if (root != null) {
			File[] dirs = root.listFiles();
			if (dirs != null) {
				for (int i = 0; i < dirs.length; i++) {
					manager.addExpFromDir(dirs[i]);
				}
			}
		}

		Collections.sort(manager.exps, manager.expComparator);

		// The favourites item is inserted at index 0 after the sort. Its doubled current time is
		// larger than any file modification time, so a later re-sort in addExp keeps it first.
		ExpManager.ExpItem favourites = manager.new ExpItem();
		favourites.type = 100;
		favourites.name = "收藏";
		favourites.lastModified = System.currentTimeMillis() * 2;
		manager.exps.add(0, favourites);

		manager.notifyExpsLoaded();
	}
}
