/*
 * Handles navigation for a MyWebView. Links containing .apk go to DownloadService. Other links
 * either open through AppLauncher or load in place, depending on autoRefresh. Page completion is
 * reported to the callback, and requests to listed ad hosts get a placeholder response.
 */
package com.norrito.biaoqing.view;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.AppLauncher;
import com.norrito.biaoqing.service.DownloadService;

import java.io.ByteArrayInputStream;

class MyWebViewClient extends WebViewClient {
	final MyWebView webView;
	MyWebViewClient(MyWebView webView) {
		this.webView = webView;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!TextUtils.isEmpty(url)) {
			if (url.contains(".apk")) {
				DownloadService.download(webView.context, url);
				if (null != webView.callback) 
					webView.callback.onUrlChanged(url);
			}else {
				if (webView.autoRefresh)
					AppLauncher.openUrl(webView.context, url, url);
				else  {
					view.loadUrl(url);
					// autoRefresh is always false on this branch.
					if (webView.callback != null)
						webView.callback.onLoadingChanged(webView.autoRefresh);
					}
			}
		}
		// Returning true always stops the WebView from loading the URL itself. Every case above
		// has already acted, and empty URLs are simply dropped.
		return true;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (webView.callback != null) {
			webView.callback.onRefresh();
		}
	}
	// Ad requests are answered with an empty placeholder instead of being loaded
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		// The String form of this callback exists from HONEYCOMB onward. Older levels get null,
		// which means the request loads normally.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (!TextUtils.isEmpty(url) && (url.contains("googlesyndication.com") || url.contains("cpro.baidu") || url.contains("eiv.baidu"))) {
				return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(("[blocked " + url + "]").getBytes()));
			}
			return super.shouldInterceptRequest(view, url);
		}else
			return null;
	}
}
