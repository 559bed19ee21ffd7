/*
 * Routes debug messages to logcat and, when enabled, to FileLogger, and deletes stale daily log
 * files. debug formats the message, emits a one-time blank-line and phone header, then writes to
 * each enabled sink. The directory names and keepDays are static fields read by FileLogger and the
 * cleanup handler. setKeepDays schedules the cleanup on its own low-priority handler thread.
 */
package app.util;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.util.Calendar;
import java.util.Vector;

public final class LogUtil {
	
	private static boolean logToFile = false;
	private static boolean logToLogcat = true;
	
	/**
	 * Cleared on the first debug call, so the header appears once per process.
	 */
	private static boolean headerPending = true;
	
	static int keepDays = -1;
	
	private static HandlerThread cleanupThread = null;
	private static ExpiredLogHandler cleanupHandler = null;
	
	public static void setLogToFile(boolean logToFile) {
		LogUtil.logToFile = logToFile;
		
		// Turning file logging off stops the writer thread; the next file write starts a new one.
		if(!LogUtil.logToFile) {
			FileLogger.shutdown();
		}
	}
	
	public static void setLogToLogcat(boolean logToLogcat) {
		LogUtil.logToLogcat = logToLogcat;
	}
	
	public static void setLogDirs(String root, String sub) {
		FileLogger.rootDir = root;
		FileLogger.subDir = sub;
	}
	
	public static void debug(String tag, String msg, Object... args) {
		if(logToLogcat || logToFile) {
			// Formatting only when args are given lets a message containing % pass unchanged.
			if(args != null && args.length > 0) {
				msg = String.format(msg, args);
			}
			
			if(headerPending) {
				headerPending = false;
				
				String buildMsg = "---- Phone=" + Build.BRAND + "/" + Build.MODEL +" ----";
				if(logToLogcat) {
					Log.d(tag, " ");
					Log.d(tag, " ");
					Log.d(tag, buildMsg);
				}
				
				if(logToFile) {
					FileLogger.log("log.d", tag, " ");
					FileLogger.log("log.d", tag, " ");
					FileLogger.log("log.d", tag, buildMsg);
				}
			}
			
			if(logToFile) {
				FileLogger.log("log.d", tag, msg);
			}
			
			if(logToLogcat) {
				Log.d(tag, msg);
			}
		}
	}
	
	public synchronized static void setKeepDays(int keepDays) {
		LogUtil.keepDays = keepDays;
		
		if(cleanupThread == null) {
			cleanupThread = new HandlerThread("LogUtil.OutOfDate.HandlerThread");
			cleanupThread.setPriority(Thread.MIN_PRIORITY);
			cleanupThread.start();
		}
		
		if(cleanupHandler == null) {
			cleanupHandler = new ExpiredLogHandler(cleanupThread.getLooper());
		}
		
		// Every call queues another cleanup run 5 seconds later on the same looper thread, so runs
		// never overlap.
		cleanupHandler.sendEmptyMessageDelayed(0, 5 * 1000);
	}
	
	private static class ExpiredLogHandler extends Handler {
		public ExpiredLogHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			try {
				deleteExpiredFiles();
			}catch(Exception e) {
				// ignored
			}
		}
		
		private void deleteExpiredFiles() {
			// -1, the initial value, turns cleanup off.
			if(keepDays == -1) {
				return;
			}

			Vector<String> keptNames = new Vector<String>();
			
			Calendar cal = Calendar.getInstance();
			// Collects the names of today's file and the files of the keepDays-1 days before it:
			// keepDays 3 keeps today, yesterday and the day before. A keepDays of 0 or another
			// negative value keeps no names.
			for(int index = 0; index < LogUtil.keepDays; index ++) {
				if(index != 0) {
					cal.add(Calendar.DATE, -1);
				}
				
				keptNames.add(String.format("%s.bin", DateFormat.format("yyyy-MM-dd", cal)));
			}
			
			File storageDir = Environment.getExternalStorageDirectory();
			if(storageDir != null && storageDir.exists() && storageDir.isDirectory()) {
				File logDir = new File(storageDir, FileLogger.rootDir);
				if(logDir.exists()) {
					File subLogDir = new File(logDir, FileLogger.subDir);
					if(subLogDir.exists()) {
						for(File logFile: subLogDir.listFiles()) {
							// Any file in the sub directory whose name was not collected is
							// deleted, whatever its extension.
							if(!keptNames.contains(logFile.getName())) {
								logFile.delete();
							}
						}
					}
				}
			}
		}
	}
}
