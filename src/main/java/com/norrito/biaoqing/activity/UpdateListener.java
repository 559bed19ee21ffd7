/*
 * Turns the update check's status code into feedback for the user. Status 0 hands the update info
 * back to the update library, and statuses 1 to 3 each show a short toast built from the context's
 * strings.
 */
package com.norrito.biaoqing.activity;

import android.content.Context;
import android.widget.Toast;

import com.norrito.biaoqing.R;

class UpdateListener implements com.umeng.update.k {
    final Context activity;

    UpdateListener(Context activity) {
        this.activity = activity;
    }

    @Override
    public void a(int status, com.umeng.update.o updateInfo) {
        // Any other status matches no case and is ignored without a toast.
        switch (status) {
            case 0: // has update
                com.umeng.update.c_2.a(activity, updateInfo);
                break;
            case 1: // has no update
                Toast.makeText(activity, activity.getString(R.string.update_no_update), Toast.LENGTH_SHORT)
                        .show();
                break;
            case 2: // none wifi
                Toast.makeText(activity, activity.getString(R.string.update_no_wifi), Toast.LENGTH_SHORT)
                        .show();
                break;
            case 3: // time out
                Toast.makeText(activity, activity.getString(R.string.update_timeout), Toast.LENGTH_SHORT)
                        .show();
                break;
        }
    }
}
