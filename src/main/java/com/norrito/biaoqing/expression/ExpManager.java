/*
 * Process-wide registry for expression sets, which are folders of GIFs under the app's exps
 * folder, and for the GIF paths shown for the set currently open or for the favourites history.
 * Most operations start a worker thread from this package that fills exps or recentNames and then
 * calls one of the notify methods. Deletes first show a confirmation dialog whose listener starts
 * that thread. recentNames is shared by every set, so opening one set replaces the contents loaded
 * for the previous one.
 */
package com.norrito.biaoqing.expression;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * exps and recentNames are filled by worker threads started here while the UI thread reads them,
 * so both are synchronized lists. Listeners are called on whichever thread notifies, often one of
 * those workers.
 */
public class ExpManager {
	/**
	 * Sorted newest first by folder modification time; after loadExps, index 0 holds the
	 * favourites pseudo-item.
	 */
	List<ExpItem> exps = Collections.synchronizedList(new ArrayList<ExpItem>());
	/**
	 * Absolute GIF paths for whichever set or favourites list was loaded last, refilled by
	 * LoadExpItemTask and LoadRecentTask.
	 */
	List<String> recentNames = Collections.synchronizedList(new ArrayList<String>());
	ExpComparator expComparator = new ExpComparator();
	private static ExpManager instance;
	
	/**
	 * Created by the first addListener call and null until then, which is why every notify method
	 * checks for null. It is read and changed only inside synchronized methods.
	 */
	private ArrayList<ExpListener> listeners ;

	/**
	 * Creates the single shared instance on the first call and returns it afterwards.
	 */
	public static ExpManager getInstance() {
		if (instance == null) {
			instance = new ExpManager();
		}
		return instance;
	}

	public void copyDefaultExps() {
		new CopyDefaultExpsTask(this).start();
	}

	public void loadExps() {
		new LoadExpsTask(this).start();
	}

	public List<ExpItem> getExps() {
		return exps;
	}

	public List<String> getRecentNames() {
		return recentNames;
	}

	/**
	 * A folder counts as a set only if it contains cover.gif, and the folder's modification time
	 * becomes the sort key. The item is added without sorting, so callers sort afterwards.
	 */
	boolean addExpFromDir(File dir) {
		if (dir == null || !dir.exists()) {
			return false;
		}
		File cover = new File(dir, "cover.gif");
		if (cover.exists()) {
			ExpItem item = new ExpItem();
			item.path = dir.getAbsolutePath();
			item.name = dir.getName();
			item.coverPath = cover.getAbsolutePath();
			item.lastModified = dir.lastModified();
			exps.add(item);
			return true;
		}
		return false;
	}

	public void addExp(String name) {
		File dir = FileUtils.getExpEntry(name);
		if (addExpFromDir(dir)) {
			// Re-sorting moves the new set into place by modification time, and the favourites
			// item keeps first place because its lastModified is twice the current time.
			// addExpFromDir does not look for duplicates, so adding a name that is already present
			// gives a second entry.
			Collections.sort(exps, expComparator);
			notifyExpUpdated(name);
		}		
	}

	/**
	 * Removes only the first item with that name and notifies listeners even when no item matched.
	 */
	private void removeExp(String name) {
		for (int i = 0; i < exps.size(); i++) {
			if (name.equals(exps.get(i).name)) {
				exps.remove(i);
				break;
			}
		}

		notifyExpRemoved(name);
	}

	public boolean hasExp(String name) {
		return findExp(name) != null;
	}

	/**
	 * Linear search by name that returns null for a null or empty name and when no set matches;
	 * hasExp relies on that null.
	 */
	public ExpItem findExp(String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}

		for (int i = 0; i < exps.size(); i++) {
			if (name.equals(exps.get(i).name)) {
				return exps.get(i);
			}
		}

		return null;
	}

	public void loadExpItems(ExpItem item) {
		// Type 100 marks the favourites pseudo-item added by LoadExpsTask, whose paths come from
		// the history provider rather than from a folder.
		if (item.type == 100) {
			new LoadRecentTask(this, item).start();
		} else {
			new LoadExpItemTask(this, item).start();
		}
	}

	/**
	 * A listener that is already registered is not added again, so it receives each callback once.
	 */
	public synchronized void addListener(ExpListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<ExpListener>();
		}
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(ExpListener listener) {
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * Callbacks run while this manager's lock is held, so a listener that blocks also delays
	 * addListener, removeListener and the other notifications.
	 */
	public synchronized void notifyExpsLoaded() {
		if(listeners != null) {
			for(ExpListener listener : listeners) {
				listener.onExpsLoaded();
			}
		}
	}

	public synchronized void notifyRecentLoaded() {
		if (listeners != null) {
			for (ExpListener listener : listeners) {
				listener.onRecentLoaded();
			}
		}
	}

	public synchronized void notifyExpAdded(String path) {
		if (listeners != null) {
			for (ExpListener listener : listeners) {
				listener.onExpAdded(path);
			}
		}
	}

	public synchronized void notifyExpRemoved(String path) {
		if (listeners != null) {
			for (ExpListener listener : listeners) {
				listener.onExpRemoved(path);
			}
		}
	}

	public synchronized void notifyExpDeleted(String path) {
		if (listeners != null) {
			for (ExpListener listener : listeners) {
				listener.onExpDeleted(path);
			}
		}
	}

	public synchronized void notifyRecentAdded(String path) {
		if (listeners != null) {
			for (ExpListener listener : listeners) {
				listener.onRecentAdded(path);
			}
		}
	}

	public synchronized void notifyExpUpdated(String path) {
		if (listeners != null) {
			for (ExpListener listener : listeners) {
				listener.onExpUpdated(path);
			}
		}
	}

	/**
	 * Runs on a DeleteExpTask thread. The folder is removed from disk before the in-memory entry
	 * is, and then listeners get onExpRemoved.
	 */
	void deleteExpDir(String name) {
		File dir = FileUtils.getExpEntry(name);
		FileUtils.deleteDirectory(dir);
		getInstance().removeExp(name);
	}

	/**
	 * Deletes the file, then removes the path from recentNames, then notifies through
	 * onExpDeleted; the history rows for the path are left as they are.
	 */
	void deleteGifFile(String path) {
		FileUtils.deleteFile(path);
		removeRecentName(path);
		notifyExpDeleted(path);
	}

	/**
	 * Removes the first exact match and reports whether one was found; a null or empty path
	 * returns false without scanning.
	 */
	public boolean removeRecentName(String path) {
		if (recentNames == null || TextUtils.isEmpty(path)) {
			return false;
		}

		for (int i = 0; i < recentNames.size(); i++) {
			if (recentNames.get(i).equals(path)) {
				recentNames.remove(i);
				return true;
			}
		}

		return false;
	}

	public void confirmDeleteExp(Context context, String name) {
		DialogUtils.showDeleteExpDialog(context, name,
				new DeleteExpListener(this, name));
	}

	public void confirmDeleteGif(Context context, String path) {
		DialogUtils.showDeleteGifDialog(context, new DeleteGifListener(this,
				path));
	}

	/**
	 * Reuses the delete-GIF dialog text, but its listener removes only the history entry.
	 */
	public void confirmDeleteRecord(Context context, String path) {
		DialogUtils.showDeleteGifDialog(context, new DeleteRecordListener(this,
				path));
	}

	public void updateRecentRecord(String path) {
		new UpdateRecordTask(this, path).start();
	}

	public void cleanOldRecords() {
		new CleanRecordTask(this).start();
	}

	/**
	 * Orders by lastModified descending, so items with 200 and 100 compare as -1 and the one with
	 * 200 comes first. It uses the raw Comparator type, so it casts each argument and throws
	 * ClassCastException for anything that is not an ExpItem.
	 */
	public class ExpComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			return compareItems((ExpItem) lhs, (ExpItem) rhs);
		}

		public int compareItems(ExpItem lhs, ExpItem rhs) {
			return lhs.lastModified > rhs.lastModified ? -1
					: lhs.lastModified == rhs.lastModified ? 0 : 1;
		}
	}

	/**
	 * Type 0 is a folder-backed set and type 100 is the favourites entry, whose path and coverPath
	 * stay empty.
	 */
	public class ExpItem {
		public int type = 0;
		public String name = "";
		public String path = "";
		public String coverPath = "";
		public long lastModified = 0;
	}

	/**
	 * The String parameter means different things per event: it is a set name for onExpAdded,
	 * onExpRemoved and onExpUpdated, and a GIF path for onExpDeleted and onRecentAdded.
	 */
	public interface ExpListener {
		void onExpsLoaded();

		void onRecentLoaded();

		void onExpAdded(String name);

		void onExpRemoved(String name);

		void onExpDeleted(String name);

		void onRecentAdded(String path);

		void onExpUpdated(String name);
	}
}
