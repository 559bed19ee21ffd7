/*
 * Splits a share into two steps: the share text is set on a background thread, then postShare runs
 * on the main thread in onPostExecute with the activity's platform and listener.
 */
package com.norrito.biaoqing.activity;

import android.os.AsyncTask;

/**
 * Posts ShareActivity's text to its platform; the result goes to the activity's post listener.
 */
final class SubmitTask extends AsyncTask<Void, Void, Void> {
    final ShareActivity activity;

    SubmitTask(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        this.activity.socialService.setShareContent(this.activity.shareText);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs only after doInBackground returns, so the content is always set before the post.
        this.activity.socialService.postShare(this.activity, this.activity.shareMedia, this.activity.postListener);
    }
}
