/*
 * Dialog button listener holding a ShareActivity; any click it receives finishes that activity.
 */
package com.norrito.biaoqing.activity;

import android.content.DialogInterface;

/**
 * Confirming drops the share and closes the screen.
 */
final class ConfirmCloseListener implements DialogInterface.OnClickListener {
    final ShareActivity activity;

    ConfirmCloseListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so the listener acts the same on whatever button it is set on.
        this.activity.finish();
    }
}
