/*
 * Dispatches clicks on the main screen's menu and side buttons by view id. Some ids open settings
 * or the online download screen, some open outside links, remove starts deletion of the current
 * pack, and send shares the previewed image. Unknown ids return at once.
 */
package com.norrito.biaoqing.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import app.util.AppLauncher;

import com.norrito.biaoqing.R;
import com.norrito.biaoqing.expression.ShareManager;

final class MainClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            default:
                return;
            case R.id.menu_setting:
                this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
                return;
            case R.id.btn_left_download:
                this.activity.startActivity(new Intent(this.activity, OnlineActivity.class));
                return;
            case R.id.btn_left_apps:
                AppLauncher.openLink(this.activity, "http://redirect.example/app/redirect.php?biaoqing_apps", "http://redirect.example/app/redirect.php?biaoqing_apps");
                return;
            case R.id.btn_left_fun:
                AppLauncher.openLink(this.activity, "http://redirect.example/app/redirect.php?biaoqing_fun_link", "http://redirect.example/app/redirect.php?biaoqing_fun_link");
                return;
            case R.id.btn_left_games:
                // The games button falls back to the apps link when adConnect was never set up.
                if (this.activity.adConnect != null) {
                    this.activity.adConnect.showGameOffers(this.activity);
                    return;
                }
                AppLauncher.openLink(this.activity, "http://redirect.example/app/redirect.php?biaoqing_apps", "http://redirect.example/app/redirect.php?biaoqing_apps");
                return;
            case R.id.menu_remove:
                String category = this.activity.gridAdapter.getCategory();
                // the favorites pack cannot be removed
                if (!category.equals("收藏")) {
                    this.activity.deleteEmoticon(category);
                    return;
                }
                Toast.makeText(this.activity, "收藏表情包不能删除", Toast.LENGTH_SHORT).show();
                return;
            case R.id.menu_download:
                this.activity.startActivity(new Intent(this.activity, OnlineActivity.class));
                return;
            // The send case has no body and falls out of the switch into the sharing code below;
            // it is the only case that reaches it.
            case R.id.btn_send:
        }
        // The previewed image's path is kept as the preview view's tag, and an empty tag means
        // nothing is selected.
        String path = (String) this.activity.gifView.getTag();
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this.activity, "请先选择表情", Toast.LENGTH_SHORT).show();
            return;
        }
        // When the activity was started to pick an image, the path is returned to the caller
        // instead of being shared.
        if (this.activity.isPickIntent()) {
            this.activity.returnPathResult(path);
            return;
        }
        // Mode 1 shares to QQ and closes the activity, and mode 2 shares to WEIXIN and stays open.
        // Any other mode uses the ALL share type with the last argument true.
        switch (this.activity.mode) {
            case 1:
                ShareManager.getInstance().share(this.activity, path, " ", ShareManager.ShareType.QQ, false);
                this.activity.finish();
                return;
            case 2:
                ShareManager.getInstance().share(this.activity, path, " ", ShareManager.ShareType.WEIXIN, false);
                return;
        }
        ShareManager.getInstance().share(this.activity, path, " ", ShareManager.ShareType.ALL, true);
    }
}
