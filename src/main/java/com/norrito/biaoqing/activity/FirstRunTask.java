/*
 * Runs the main screen's startup work. On first run it copies the default packs, otherwise it
 * loads the installed ones; then it initialises SDKs, shows the popup ad, marks the activity
 * loaded and applies the floating-window setting.
 */
package com.norrito.biaoqing.activity;

import com.norrito.biaoqing.expression.PreferenceStore;
import com.norrito.biaoqing.service.floatwindow.FloatWindowService;

class FirstRunTask implements Runnable {
    final MainActivity activity;

    FirstRunTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PreferenceStore.getBoolean("first_run", true)) {
            // A failure while copying is ignored, so the remaining startup steps still run.
            try {
                this.activity.manager.copyDefaultExps();
            } catch (Exception e) {
            }
        } else {
            this.activity.manager.loadExps();
        }
        this.activity.initSdks();
        this.activity.showPopupAd();
        this.activity.loaded = true;
        FloatWindowService.setFloatEnabled(this.activity);
    }
}
