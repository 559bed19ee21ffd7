/*
 * Exposes app actions to page script in a WebView: checking, launching, downloading and opening
 * the store page of other apps, opening links, clearing history, toasts and sharing. Each method
 * marked @JavascriptInterface can be called from script, and every call uses the bound context and
 * web view. Yes/no answers return the strings "1" and "0". Actions given a null or empty argument
 * do nothing.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import app.util.AppLauncher;

import com.norrito.biaoqing.expression.ShareManager;
import com.norrito.biaoqing.service.DownloadService;
import com.umeng.a.f;

public class JsBridge {
	
	private Context context;
	private WebView webView;
	
	/**
	 * Both references are kept for the bridge's lifetime; webView may be null, in which case
	 * webClearHistory does nothing.
	 */
	public JsBridge(Context context, WebView webView) {
		this.context = context;
		this.webView = webView;
	}
	
	@JavascriptInterface
	public String appInstalled(String pkgName) {
		boolean installed = AppLauncher.isAppInstalled(context, pkgName);
		return installed ? "1" : "0";
	}
	
	@JavascriptInterface
	public String appLaunch(String pkgName) {
		boolean success = AppLauncher.launchApp(context, pkgName);
		return success ? "1" : "0";
	}
	
	@JavascriptInterface
	public void appDownload(String url) {
	    if(!TextUtils.isEmpty(url)) {
	    	DownloadService.download(context, url);
	    	
	    	f.a(context, "banner_download", url);
	    }
	}
	
	@JavascriptInterface
	public void appShowAppstore(String pkgName) {
	    if(!TextUtils.isEmpty(pkgName)) {
	    	AppLauncher.openAppStore(context, pkgName);
	    	
	    	f.a(context, "banner_openmarket", pkgName);
	    }
	}

	@JavascriptInterface
	public void openUrlExternal(String url) {
		if(!TextUtils.isEmpty(url)) {
			AppLauncher.openUrlExternal(context, url);
			
			f.a(context, "banner_openurl_external", url);
		}
	}
	
	@JavascriptInterface
	public void openUrl(String url) {
	    if(!TextUtils.isEmpty(url)) {
	    	AppLauncher.openUrl(context, url, url);
	    	
	    	f.a(context, "banner_openurl", url);
	    }
	}
	
	@JavascriptInterface
	public void webClearHistory() {
		if(webView != null) {
			// Scripts call in on a bridge thread, and a WebView takes calls on its UI thread only.
			webView.post(new Runnable() {
				@Override
				public void run() {
					webView.clearHistory();
				}
			});
		}
	}
	
	@JavascriptInterface
	public void showToast(String msg) {
		if(!TextUtils.isEmpty(msg)) {
			// Any failure while building or showing the toast is dropped, so the script call still
			// returns.
			try {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}catch(Exception e) {
				// no handle
			}
		}
	}
	
	@JavascriptInterface
	public void showShare(String imgUrl) {
		if(!TextUtils.isEmpty(imgUrl)) {
			try {
				// The cast needs the bridge's context to be an Activity; if it is not, the
				// resulting exception is caught and nothing is shared.
				ShareManager.getInstance().share((Activity) context, "", imgUrl, ShareManager.ShareType.ALL_IMG, false);
			}catch(Exception e) {
				// no handle
			}
		}
	}
}
