/*
 * A WebView subclass whose every constructor runs init. init turns on JavaScript, DOM storage,
 * zoom and a wide viewport, installs its own client, and exposes a JsBridge to page scripts under
 * the name AndroidClient.
 */
package com.norrito.biaoqing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebViewClient;

import app.web.BaseWebView;
import app.web.JsBridge;

public class MyWebView extends BaseWebView
{
  boolean autoRefresh = false;
  WebViewCallback callback = null;
  Context context;
  /**
   * Field initialisers run before the constructor body, so the client is already built when init
   * passes it to setWebViewClient.
   */
  private WebViewClient webClient = new MyWebViewClient(this);

  public MyWebView(Context context)
  {
    super(context);
    init(context);
  }

  public MyWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public MyWebView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init(context);
  }

  private void configureSettings() {
    getSettings().setJavaScriptEnabled(true);
    getSettings().setLoadsImagesAutomatically(true);
    getSettings().setSupportZoom(true);
    getSettings().setBuiltInZoomControls(true);
    getSettings().setDomStorageEnabled(true);
    // Together with overview mode, the page is laid out at its own viewport width and then zoomed
    // out to fit the screen.
    getSettings().setUseWideViewPort(true);
    getSettings().setLoadWithOverviewMode(true);
    setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
  }

  private void init(Context context) {
    this.context = context;
    configureSettings();
    setWebViewClient(this.webClient);
    addJavascriptInterface(new JsBridge(context, this), "AndroidClient");
  }

  /**
   * Both values are only stored in package-visible fields; no code in this class calls the
   * callback.
   */
  public void setCallback(WebViewCallback callback, boolean autoRefresh) {
    this.callback = callback;
    this.autoRefresh = autoRefresh;
  }

  /**
   * Implemented by the view's owner to hear about loading changes, refresh requests and URL
   * changes.
   */
  public interface WebViewCallback {
    public void onLoadingChanged(boolean autoRefresh);

    public void onRefresh();

    public void onUrlChanged(String url);
  }
}
