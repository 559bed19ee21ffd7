/*
 * Downloads a pack's cover and then each image over HTTP on a background thread, writing each
 * stream straight to its file. Per-file percentages go to a Handler through onProgressUpdate.
 * cancelDownload sets a volatile flag that both the loop and onProgressUpdate check, so a cancel
 * stops the work between files.
 */
package com.norrito.biaoqing.expression;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.util.IoUtil;

import com.norrito.biaoqing.model.Expression;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves a pack's GIFs (the URLs of its images) as 1.gif, 2.gif... and its cover as cover.gif
 * into dir. Progress goes to the handler as message 2 with "progress" and "expname"; 100 comes
 * only after the last file. A failed file stops the task, and the dialog's cancel removes dir.
 */
public class GifDownloadTask extends AsyncTask<Handler, Integer, Boolean> {
	final Expression expression;
	final File dir;
	/**
	 * volatile because it is set on the main thread and read by the worker thread.
	 */
	private volatile boolean cancelled = false;
	private Handler handler;

	public GifDownloadTask(Expression expression, File dir) {
		this.expression = expression;
		this.dir = dir;
	}

	public void cancelDownload() {
		cancelled = true;
		// cancel(true) also interrupts the worker thread; the flag is what the loop and
		// onProgressUpdate check.
		cancel(true);
	}

	@Override
	protected Boolean doInBackground(Handler... handlers) {
		// Only the first handler passed to execute is used, and execute has to be given one.
		handler = handlers[0];
		int total = expression.images.size();
		boolean saved = false;
		try {
			// Without an imageUrl the first image doubles as the cover, so images must not be
			// empty; DownloadCallback checks this before starting the task.
			String cover = expression.imageUrl != null ? expression.imageUrl : expression.images.get(0).url;
			saveUrl(cover, new File(dir, "cover.gif"));
			for (int i = 0; i < total && !cancelled; i++) {
				saveUrl(expression.images.get(i).url, new File(dir, (i + 1) + ".gif"));
				// Integer division: with 3 images the updates are 33, 66 and 100, so 100 appears
				// only with the last file.
				publishProgress((i + 1) * 100 / total);
			}
			// A cancel that arrives after the last file still gives false.
			saved = !cancelled;
		} catch (Exception e) {
			// Exceptions that a cancel causes are expected and are not logged.
			if (!cancelled) {
				e.printStackTrace();
			}
		}
		// Deleted here on the worker thread, after all writing has stopped.
		if (cancelled) {
			FileUtils.deleteDirectory(dir);
		}
		return saved;
	}

	/**
	 * On the main thread, like the dialog's cancel, so no progress is shown after a cancel.
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		// handler is assigned in doInBackground, which starts before any progress can be
		// published.
		if (!cancelled) {
			Message msg = handler.obtainMessage(2);
			Bundle data = new Bundle();
			data.putInt("progress", values[0]);
			data.putString("expname", expression.name);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	private void saveUrl(String url, File file) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream is = null;
		OutputStream os = null;
		try {
			is = conn.getInputStream();
			os = new FileOutputStream(file);
			// 4 KB chunks keep memory use flat whatever the file size.
			byte[] buffer = new byte[4096];
			int count;
			while ((count = is.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}
		} finally {
			// Both streams close and the connection ends even when reading or writing throws; the
			// exception still passes up to doInBackground.
			IoUtil.close(is);
			IoUtil.close(os);
			conn.disconnect();
		}
	}
}
