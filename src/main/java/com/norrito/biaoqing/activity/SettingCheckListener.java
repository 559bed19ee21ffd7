/*
 * Applies the floating-window switch from settings by saving floater_show and then re-applying the
 * floating-window service state.
 */
package com.norrito.biaoqing.activity;

import com.norrito.biaoqing.expression.PreferenceStore;
import com.norrito.biaoqing.service.floatwindow.FloatWindowService;
import com.norrito.biaoqing.view.SimpleListCheck;

final class SettingCheckListener implements SimpleListCheck.OnChangeListener {
    final SettingActivity activity;

    SettingCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(boolean checked) {
        if (checked) {
            // Switching on forgets the stored floater position. The miui_tip flag is shared with
            // MainHandler's message 105, so the warning appears at most once in either place.
            PreferenceStore.remove("floater_x");
            PreferenceStore.remove("floater_y");
            if (PreferenceStore.getBoolean("miui_tip", true)) {
                PreferenceStore.putBoolean("miui_tip", false);
                SettingActivity.showMiuiWarning(this.activity);
            }
        }
        PreferenceStore.putBoolean("floater_show", checked);
        FloatWindowService.setFloatEnabled(this.activity);
    }
}
