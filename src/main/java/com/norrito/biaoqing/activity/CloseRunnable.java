/*
 * Runnable that finishes the ShareActivity it holds whenever it is run.
 */
package com.norrito.biaoqing.activity;

final class CloseRunnable implements Runnable {
    final ShareActivity activity;

    CloseRunnable(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
