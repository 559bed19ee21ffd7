/*
 * Gives the dialog a negative button that does nothing beyond the dialog's own dismissal.
 */
package com.norrito.biaoqing.activity;

import android.content.DialogInterface;

/**
 * The dialog only closes.
 */
final class PointsNegativeListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
