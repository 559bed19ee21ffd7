/*
 * Dialog button listener that opens the system application-details screen for this app's own
 * package, on whatever button it is set on.
 */
package com.norrito.biaoqing.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * "知道了" on the MIUI tip opens this app's details page, where the user stops the app and allows
 * its floating window.
 */
final class MiuiWarningClickListener implements DialogInterface.OnClickListener {
    final Context context;

    MiuiWarningClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package uri in the form package:<name> selects this app's page; no NEW_TASK flag is
        // added, so context needs to be an Activity.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }
}
