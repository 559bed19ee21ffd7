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
		
		File exps = FileUtils.getExpRootDirectory();
		if (exps != null) {
			File[] dirs = exps.listFiles();
			if (dirs != null) {
				for (int i = 0; i < dirs.length; i++) {
					manager.addExpFromDir(dirs[i]);
				}
			}
		}

		// Sort before inserting the favourites item so it stays at index 0.
		Collections.sort(manager.exps, manager.expComparator);

		ExpManager.ExpItem one = manager.new ExpItem();
		one.type = 100;
		one.name = "收藏";
		// Twice the current time keeps it ahead of every real directory when addExp re-sorts.
		one.lastModified = System.currentTimeMillis() * 2;
		manager.exps.add(0, one);

		manager.notifyExpsLoaded();
	}
}
