package com.norrito.biaoqing.expression;

import com.norrito.biaoqing.Application;

import java.io.File;

class CopyDefaultExpsTask extends Thread {
	final ExpManager manager;

	CopyDefaultExpsTask(ExpManager manager) {
		super();
		this.manager = manager;
	}

	/**
	 * Existing files are left as they are, so running again only fills in missing ones. The
	 * first-run flag is cleared only once every file is in place, so a failed copy is tried again
	 * on the next start.
	 */
	@Override
	public void run() {
		try {
			Application app = Application.getInstance();
			File dir = FileUtils.getExpDirectory("可爱炮炮兵");
			if (dir != null) {
				boolean copied = true;
				String path = dir.getAbsolutePath() + File.separator
						+ "cover.gif";
				File file = new File(path);
				if (!file.exists()) {
					file.createNewFile();
					copied &= FileUtils.copyAssetToFile(app, "exp/cover.gif", file);
				}

				// Copies 1.gif through 13.gif alongside the cover.
				for (int i = 1; i <= 13; i++) {
					path = dir.getAbsolutePath() + File.separator + i + ".gif";
					file = new File(path);
					if (!file.exists()) {
						file.createNewFile();
						copied &= FileUtils.copyAssetToFile(app, "exp/" + i + ".gif", file);
					}
				}
				if (copied) {
					PreferenceStore.putBoolean("first_run", false);
				}
			}
		} catch (Exception e) {
		}

		// Notifies even if copying threw.
		manager.notifyRecentLoaded();
	}
}
