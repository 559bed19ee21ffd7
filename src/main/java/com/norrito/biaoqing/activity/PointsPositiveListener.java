/*
 * Dialog button listener that starts PointsActivity with an explicit intent built from the stored
 * context.
 */
package com.norrito.biaoqing.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the offer wall, where points are earned.
 */
final class PointsPositiveListener implements DialogInterface.OnClickListener {
    final Context context;

    PointsPositiveListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No NEW_TASK flag is added, so context is expected to be an Activity.
        this.context.startActivity(new Intent(this.context, PointsActivity.class));
    }
}
