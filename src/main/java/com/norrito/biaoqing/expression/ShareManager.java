/*
 * Holds one lazily created instance wrapped around a single Umeng social service, whose platform
 * list grows as the setup methods add platforms and never shrinks. share stores the activity,
 * image path and text in fields, and send intents are built from those fields when they are
 * needed, so they reflect the latest share call. Direct shares aim an ACTION_SEND intent at one
 * package and fall back to the chooser; the board path adds or removes the custom entry before
 * opening.
 */
package com.norrito.biaoqing.expression;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.norrito.biaoqing.R;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Shares a GIF or a text: straight to QQ or WeChat, or through the Umeng share board, whose
 * "其它应用" entry hands the share to any app that takes it.
 */
public class ShareManager {
	public enum ShareType {
		QQ, WEIXIN, ALL, ALL_IMG
	}

	static final String QQ_PACKAGE = "com.tencent.mobileqq";
	static final String WEIXIN_PACKAGE = "com.tencent.mm";
	static final int SSO_REQUEST_CODE = 5000;

	/**
	 * Created on the first getInstance call and kept from then on.
	 */
	private static ShareManager instance;

	/** The activity of the last share; the post listener's toast shows on it. */
	Activity activity;
	/**
	 * Empty means a text-only share.
	 */
	String imagePath = "";
	String text = "";

	private final UMSocialService socialService = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	/**
	 * Keeps insertion order and drops duplicates, so repeated setup calls add nothing and the
	 * board order follows the order of setup.
	 */
	private final Set<SHARE_MEDIA> platforms = new LinkedHashSet<SHARE_MEDIA>();
	private final CustomPlatform defaultApp = new CustomPlatform("其它应用",
			R.drawable.ic_launcher);

	private ShareManager() {
		// The custom entry's listener and the result listener are wired once, when the single
		// instance is built.
		defaultApp.clickListener = new ShareClickListener(this);
		socialService.registerListener(new ShareResultListener(this));
		// SINA and TENCENT are always on the board; the others join through setupWeixin and
		// setupQq.
		addPlatforms(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
	}

	public static ShareManager getInstance() {
		if (instance == null) {
			instance = new ShareManager();
		}
		return instance;
	}

	public UMSocialService getSocialService() {
		return socialService;
	}

	public void setupWeixin(Activity activity) {
		addPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
	}

	public void setupQq(Activity activity) {
		addPlatforms(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
	}

	/**
	 * Sign-in results come back to the activity's onActivityResult with this handler's code.
	 */
	public void setupSso(Activity activity) {
		SocializeConfig config = socialService.getConfig();
		// Registers the handler only once, so repeated setup calls do not replace it.
		if (config.getSsoHandler(SSO_REQUEST_CODE) == null) {
			config.setSsoHandler(new UMSsoHandler(SSO_REQUEST_CODE));
		}
	}

	private void addPlatforms(SHARE_MEDIA... media) {
		for (SHARE_MEDIA m : media) {
			platforms.add(m);
		}
		// setPlatforms is given the full set each time, not just the platforms added by this call.
		socialService.getConfig().setPlatforms(
				platforms.toArray(new SHARE_MEDIA[platforms.size()]));
	}

	/**
	 * QQ and WEIXIN send the image (or the text when there is none) to that app; ALL and ALL_IMG
	 * open the share board, which lists the "其它应用" entry only when withDefaultApp is set.
	 */
	public void share(Activity activity, String imagePath, String text,
			ShareType type, boolean withDefaultApp) {
		this.activity = activity;
		this.imagePath = imagePath;
		this.text = text;
		switch (type) {
		case QQ:
			shareToApp(QQ_PACKAGE);
			break;
		case WEIXIN:
			shareToApp(WEIXIN_PACKAGE);
			break;
		default:
			// ALL and ALL_IMG both take this branch; the board gets only the text as its content.
			SocializeConfig config = socialService.getConfig();
			// Removed first, so adding it below never puts it on the board twice, and a call
			// without withDefaultApp drops an entry left by an earlier call.
			config.removeCustomPlatform(defaultApp);
			if (withDefaultApp) {
				config.addCustomPlatform(defaultApp);
			}
			socialService.setShareContent(text);
			socialService.openShare(activity, false);
			break;
		}
	}

	/**
	 * Lets the user pick any app that takes the share.
	 */
	void shareWithDefaultApp() {
		// share has to have run first, because activity is only set there.
		activity.startActivity(Intent.createChooser(buildSendIntent(), "分享到"));
	}

	/**
	 * Without that app installed, the share goes to the app chooser instead.
	 */
	private void shareToApp(String packageName) {
		Intent intent = buildSendIntent();
		// setPackage restricts resolution to that one app; when it is missing, startActivity
		// throws ActivityNotFoundException.
		intent.setPackage(packageName);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			shareWithDefaultApp();
		}
	}

	private Intent buildSendIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (!TextUtils.isEmpty(imagePath)) {
			intent.setType(imagePath.endsWith(".gif") ? "image/gif" : "image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		} else {
			intent.setType("text/plain");
		}
		// Added in both cases, so an image share carries the text as well.
		intent.putExtra(Intent.EXTRA_TEXT, text);
		return intent;
	}
}
