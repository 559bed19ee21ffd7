/*
 * Builds the settings screen from list rows and sends every row click through onClick, which
 * matches the clicked view against the row fields. onCreate gives each row its icon, title and
 * subtitle and wires the float-window switch; the switch starts from the "floater_show" preference
 * (true when unset) and reports changes to SettingCheckListener. The rows open the store page, an
 * update check, a cache clear, feedback, an apps link, sharing, a fixed web page or the guide. The
 * static showMiuiWarning can be called with any context to warn users of one launcher about
 * float-window permission.
 */
package com.norrito.biaoqing.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.util.AppLauncher;
import app.util.AppVersion;

import com.actionbarsherlock.app.ActionBar;
import com.norrito.biaoqing.AppConfig;
import com.norrito.biaoqing.R;
import com.norrito.biaoqing.activity.base.BaseSherlockActivity;
import com.norrito.biaoqing.expression.DialogUtils;
import com.norrito.biaoqing.expression.ExpManager;
import com.norrito.biaoqing.expression.PreferenceStore;
import com.norrito.biaoqing.expression.ShareManager;
import com.norrito.biaoqing.view.SimpleListCheck;
import com.norrito.biaoqing.view.SimpleListItem;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;

public class SettingActivity extends BaseSherlockActivity implements View.OnClickListener {
    /**
     * Rows are kept as fields so that onClick can compare the clicked view with each one by
     * reference.
     */
    private SimpleListItem rateItem, updateItem, clearCacheItem, feedbackItem, appsItem, shareItem, weiboItem, helpItem;
    private SimpleListCheck floatWindowCheck;
    /**
     * Shared by the three login removals in clearCache; its callbacks do nothing.
     */
    private SocializeListeners.SocializeClientListener socializeListener = new SettingSocializeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ActionBar ab = getSupportActionBar();
        ab.setTitle(R.string.title_setting);
        ab.setDisplayHomeAsUpEnabled(true);
        floatWindowCheck = (SimpleListCheck) findViewById(R.id.setting_floatwnd);
        floatWindowCheck.iconView.setIcon("fa-smile-o");
        boolean isShow = PreferenceStore.getBoolean("floater_show", true);
        floatWindowCheck.animateChecked(isShow, false);
        floatWindowCheck.setOnChangeListener(new SettingCheckListener(this));
        clearCacheItem = (SimpleListItem) findViewById(R.id.setting_clearcache);
        clearCacheItem.icon.setIcon("fa-trash-o");
        clearCacheItem.setOnClickListener(this);
        clearCacheItem.title.setText(R.string.setting_clear_cache);
        clearCacheItem.subtitle.setText(R.string.setting_clear_cache_tip);
        feedbackItem = (SimpleListItem) findViewById(R.id.setting_feedback);
        feedbackItem.icon.setIcon("fa-comment-o");
        feedbackItem.setOnClickListener(this);
        feedbackItem.title.setText(R.string.setting_feedback);
        feedbackItem.subtitle.setText(R.string.setting_feedback_tip);
        rateItem = (SimpleListItem) findViewById(R.id.setting_rate);
        rateItem.icon.setIcon("fa-thumbs-o-up");
        rateItem.setOnClickListener(this);
        rateItem.title.setText(R.string.setting_rate);
        shareItem = (SimpleListItem) findViewById(R.id.setting_share);
        shareItem.icon.setIcon("fa-share-square-o");
        shareItem.setOnClickListener(this);
        shareItem.title.setText(R.string.setting_share);
        shareItem.subtitle.setText(R.string.setting_share_tip);
        appsItem = (SimpleListItem) findViewById(R.id.setting_apps);
        appsItem.icon.setIcon("fa-star-o");
        appsItem.setOnClickListener(this);
        appsItem.title.setText(R.string.setting_apps);
        appsItem.subtitle.setText(R.string.setting_apps_tip);
        updateItem = (SimpleListItem) findViewById(R.id.setting_update);
        updateItem.icon.setIcon("fa-arrow-circle-o-up");
        updateItem.setOnClickListener(this);
        updateItem.title.setText(R.string.setting_update);
        // The subtitle joins the version name and channel with an underscore; for example, version
        // 2.1 on channel x shows 2.1_x.
        updateItem.subtitle.setText(AppVersion.getVersionName(this) + "_" + AppConfig.getChannel());
        weiboItem = (SimpleListItem) findViewById(R.id.setting_weibo);
        weiboItem.icon.setIcon("fa-weibo");
        weiboItem.setOnClickListener(this);
        weiboItem.title.setText("关注作者");
        weiboItem.subtitle.setText("QQ:100000001");
        helpItem = (SimpleListItem) findViewById(R.id.setting_help);
        helpItem.icon.setIcon("fa-question-circle");
        helpItem.setOnClickListener(this);
        helpItem.title.setText("功能介绍");
    }

    @Override
    public void onClick(View view) {
        // Each branch compares by reference with a stored row; a click from any other view does
        // nothing.
        if (view == rateItem) {
            // Opens the market page for the app's own package name.
            AppLauncher.openMarket(this, "com.norrito.biaoqing");
        } else if (view == updateItem) {
            checkUpdate();
        } else if (view == clearCacheItem) {
            clearCache();
        } else if (view == feedbackItem) {
            // The flag is cleared before the dialog is shown, so the group dialog appears only on
            // the first feedback click; later clicks take the else branch, whose failures are
            // swallowed.
            if (PreferenceStore.getBoolean("qq_group_show", true)) {
                PreferenceStore.putBoolean("qq_group_show", false);
                DialogUtils.showQqGroupDialog(this, new SettingQqGroupClickListener(this), new SettingFeedbackClickListener(this));
            } else {
                try {
                    new com.umeng.fb.a_2(this).e();
                } catch (Exception e) {
                }
            }
        } else if (view == appsItem) {
            AppLauncher.openLink(this, "http://apps.example/app/redirect.php?biaoqing_more", "http://apps.example/app/redirect.php?biaoqing_more");
        } else if (view == shareItem) {
            // Shares the fixed share_content text with an empty image path.
            ShareManager.getInstance().share(this, "", getString(R.string.share_content), ShareManager.ShareType.ALL_IMG, false);
        } else if (view == weiboItem) {
            AppLauncher.openInBrowser(this, "http://m.weibo.cn/100000001?jumpfrom=biaoqing");
        } else if (view == helpItem) {
            startActivity(new Intent(this, GuideActivity.class));
        }
    }

    private void clearCache() {
        // Besides cleaning old records, this drops the saved logins of three share platforms. The
        // toast appears at once, without waiting for those removals, whose results
        // socializeListener ignores.
        ExpManager.getInstance().cleanOldRecords();
        UMSocialService socialService = UMServiceFactory.getUMSocialService("ClearCache", RequestType.SOCIAL);
        socialService.deleteOauth(this, SHARE_MEDIA.SINA, socializeListener);
        socialService.deleteOauth(this, SHARE_MEDIA.TENCENT, socializeListener);
        socialService.deleteOauth(this, SHARE_MEDIA.RENREN, socializeListener);
        Toast.makeText(this, getString(R.string.setting_clear_cache_finish), Toast.LENGTH_SHORT).show();
    }

    private void checkUpdate() {
        // Each click starts a new check; UpdateListener turns the resulting status into an update
        // dialog or a toast.
        com.umeng.update.c_2.b(false);
        com.umeng.update.c_2.a(false);
        com.umeng.update.c_2.a(new UpdateListener(this));
        com.umeng.update.c_2.a(this);
    }

    /**
     * 如果安装了MIUI桌面，提示用户允许显示悬浮窗
     *
     * @param context
     */
    public static void showMiuiWarning(final Context context) {
        PackageManager pm = context.getPackageManager();
        // Lists every installed package and stops at the first whose name matches the launcher,
        // ignoring case; without a match, no dialog is shown.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        boolean isMiui = false;
        for (PackageInfo packageInfo : packages) {
            if ("com.miui.home".equalsIgnoreCase(packageInfo.applicationInfo.packageName)) {
                isMiui = true;
                break;
            }
        }
        if (isMiui) {
            // The positive button is handled by MiuiWarningClickListener, using the same context.
            new AlertDialog.Builder(context)
                    .setTitle("温馨提示")
                    .setMessage("MIUI用户如不能显示悬浮窗，请先结束表情多多，然后设置允许“显示悬浮窗”后再启动程序")
                    .setPositiveButton("知道了", new MiuiWarningClickListener(context)).show();
        }
    }
}
