/*
 * Holds a banner's target and dispatches a tap on it by action code. Codes 0 and 1 launch an
 * installed app first and otherwise fall back to the content link or the app market. Code 2 shares
 * the content text and code 3 opens it in an external browser. Every branch that acts passes an
 * event key and its target to f.a.
 */
package com.norrito.biaoqing.expression;

import android.content.Context;

import app.util.AppLauncher;

import com.norrito.biaoqing.service.DownloadService;
import com.umeng.a.f;

public class BannerAction {
	/**
	 * The empty-string defaults let perform call contains and length without null checks; imageUrl
	 * is read only by toString.
	 */
	private String imageUrl = "", content = "", packageName = "";
	/**
	 * -1 matches no case in perform, so a banner whose action was never set does nothing when
	 * tapped.
	 */
	private int action = -1;
	public String link = "";

	public void setContent(String content) {
		this.content = content;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public void perform(Context context) {
		switch (action) {
			case 0: {
				if (AppLauncher.isInstalled(context, packageName)) {
					AppLauncher.launchApp(context, packageName);
					f.a(context, "banner_launchapp", packageName);
				} else if (content.contains("http")) {
					AppLauncher.openUrl(context, content, content);
					f.a(context, "banner_openurl", content);
				} else if (packageName.length() > 0) {
					AppLauncher.openMarket(context, packageName);
					f.a(context, "banner_openmarket", packageName);
				}
				break;
			}
			case 1: {
				if (AppLauncher.isInstalled(context, packageName)) {
					AppLauncher.launchApp(context, packageName);
					f.a(context, "banner_launchapp", packageName);
				} else if (content.contains("http")) {
					// Unlike case 0, http content here is handed to DownloadService rather than
					// opened.
					DownloadService.download(context, content);
					f.a(context, "banner_download", content);
				} else if (packageName.length() > 0) {
					AppLauncher.openMarket(context, packageName);
					f.a(context, "banner_openmarket", packageName);
				}
				break;
			}
			case 2: {
				if (content.length() > 0) {
					AppLauncher.share(context, null, content);
					f.a(context, "banner_share", content);
				}
				break;
			}
			case 3: {
				if (content.length() > 0) {
					AppLauncher.openInBrowser(context, content);
					f.a(context, "banner_openurl_external", content);
				}
				break;
			}
		}
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public String toString() {
		return "image_url:" + imageUrl + ",content:" + content
				+ ",packageName:" + packageName + ",method+" + action;
	}
}
