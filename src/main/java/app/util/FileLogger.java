/*
 * Writes log lines to daily files on external storage through one background daemon thread.
 * Callers of logEntry only queue an entry array of method, time, tag, message and flush flag, then
 * notify the shared lock. The writer thread drains the queue, formats each entry and appends it
 * through the shared buffered stream, which openLogStream opens and rolls at midnight. The first
 * logEntry starts the thread and queues a blank-line and phone header; shutdown stops the thread,
 * which then closes the stream.
 */
package app.util;

import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.concurrent.ConcurrentLinkedQueue;

class FileLogger {
	
	private static final Object lock = new Object();
	
	private static LogWriter writer = null;
	
	/**
	 * Hands entries from any caller thread to the writer thread. shutdown leaves unwritten entries
	 * here, so a later writer drains them.
	 */
	private static ConcurrentLinkedQueue<Object[]> pendingLogs = new ConcurrentLinkedQueue<Object[]>();
	
	static String rootDir = ".log";
	static String subDir = "undefined";
	
	/**
	 * Next local midnight in milliseconds; it is -1 until a file is first opened and is read only
	 * while currentStream is non-null.
	 */
	private static long rollTime = -1;
	private static OutputStream currentStream = null;
	
	private static class LogWriter implements Runnable {
		
		/**
		 * Volatile so that stop, called from another thread, is seen by the loop without it
		 * holding the lock.
		 */
		private volatile boolean running = true;
		
		public void stop() {
			this.running = false;
			synchronized (FileLogger.lock) {
				FileLogger.lock.notify();
			}
		}
		
		@Override
		public void run() {
			while(this.running) {
				try {
					Object[] args = pendingLogs.poll();
					if(args == null) {
						synchronized (FileLogger.lock) {
							// Checked under the lock, so an entry offered since the poll is not
							// left waiting for the next wake-up.
							if (this.running && pendingLogs.isEmpty()) {
								FileLogger.lock.wait(60 * 1000);
							}
						}
						
						// Flushing only once the queue has drained lets a burst of entries share
						// one flush, while the 60 second wait still flushes data left idle.
						if(pendingLogs.isEmpty() && currentStream != null) {
							currentStream.flush();
						}
						
						continue;
					}
					
					String method = (String) args[0];
					// Only log.d entries are written; any other method is dropped.
					if("log.d".equals(method)) {
						writeEntries((Long)args[1], (String)args[2], (String)args[3], (Boolean)args[4]);
					}
					
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
			// Reached only after stop, so the stream is closed on the writer thread, the only
			// thread that writes to it.
			IoUtil.close(currentStream);
			currentStream = null;
		}
		
	}
	
	public static void log(final String method, String tag, String msg) {
		logEntry(method, tag, msg, true);
	}
	
	/**
	 * Synchronized so that concurrent first calls start only one writer thread.
	 */
	public synchronized static void logEntry(final String method, String tag, String msg, boolean flush) {
		if(writer == null) {
			writer = new LogWriter();
			Thread thread = new Thread(writer);
			thread.setName("LogToFile.Thread");
			thread.setDaemon(true);
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
			
			long now = System.currentTimeMillis();
			pendingLogs.offer(new Object[]{method, now, tag, " ", flush});
			pendingLogs.offer(new Object[]{method, now, tag, " ", flush});
			String buildMsg = "---- Phone=" + Build.BRAND + "/" + Build.MODEL +" ----";
			pendingLogs.offer(new Object[]{method, now, tag, buildMsg, flush});
		}
		
		pendingLogs.offer(new Object[]{method, System.currentTimeMillis(), tag, msg, flush});
		
		synchronized (lock) {
			lock.notify();
		}
	}
	
	public synchronized static void shutdown() {
		if(writer != null) {
			writer.stop();
			writer = null;
		}
	}
	
	private static OutputStream openLogStream() {
		OutputStream out = null;
		
		Calendar cal = Calendar.getInstance();
		if(currentStream != null) {
			// Example: a file opened at 23:50 sets rollTime to the next 00:00, so the first write
			// after midnight closes it and opens the new day's file.
			if(cal.getTimeInMillis() < rollTime) {
				return currentStream;
			}
			
			try {
				currentStream.flush();
				currentStream.close();
			}catch(Exception e) {
				// ignored
			}
			
			currentStream = null;
		}
		
		File storageDir = Environment.getExternalStorageDirectory();
		if(storageDir != null && storageDir.exists() && storageDir.isDirectory()) {
			File logDir = new File(storageDir, rootDir);
			if(!logDir.exists()) {
				logDir.mkdir();
			}
			
			File subLogDir = new File(logDir, subDir);
			if(!subLogDir.exists()) {
				subLogDir.mkdir();
			}
			
			String fileName = String.format("%s.bin", DateFormat.format("yyyy-MM-dd", cal));
			File logFile = new File(subLogDir, fileName);
			try {
				if(!logFile.exists()) {
					logFile.createNewFile();
				}
				
				FileOutputStream fileStream = new FileOutputStream(logFile, true);
				currentStream = new BufferedOutputStream(fileStream, 1024);
				
				cal.add(Calendar.DATE, 1);
				cal.set(Calendar.HOUR_OF_DAY, 0);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);
				cal.set(Calendar.MILLISECOND, 0);
				rollTime = cal.getTimeInMillis();
				
				out = currentStream;
			}catch(Exception e) {
				
			}
		}
		
		// Null when storage is missing or opening fails; writeEntries then drops the entry and the
		// next write tries again.
		return out;
	}

	private static void writeEntries(long now, String tag, String msg, Boolean flush) {
		
		// Each line of msg becomes its own entry with the full prefix, and later lines are
		// indented by a tab: "a", newline, "b" yields "<prefix> a" and "<prefix> \tb". split drops
		// trailing empty lines.
		String[] msgs = msg.split("\n");
		String[] entries = new String[msgs.length];
		String prefix = String.format("%s D/%s:", DateFormat.format("MM-dd kk:mm:ss", now), tag);
		for(int index = 0; index < entries.length; index ++) {
			if(index == 0) {
				entries[index] = String.format("%s %s\n", prefix, msgs[index]);
			}else {
				entries[index] = String.format("%s \t%s\n", prefix, msgs[index]);
			}
		}
		
		OutputStream out = openLogStream();
		if(out != null) {
			try {
				for(int index = 0; index < entries.length; index ++) {
					out.write(entries[index].getBytes());
				}
				
				if(flush) {
					out.flush();
				}
			}catch(Exception e) {
				e.printStackTrace();
				
				// next time reopen
				IoUtil.close(currentStream);
				currentStream = null;
			}
		}
	}
}
