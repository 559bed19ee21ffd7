package com.norrito.biaoqing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebViewClient;

import app.web.BaseWebView;
import app.web.JsBridge;

/**
 * A WebView with JavaScript, DOM storage, wide viewport and zoom enabled, wired to MyWebViewClient
 * and a JsBridge.
 */
public class MyWebView extends BaseWebView
{
  boolean autoRefresh = false;
  WebViewCallback callback = null;
  Context context;
  /**
   * Created in the field initializer, so it already exists when a constructor calls init.
   */
  private WebViewClient webClient = new MyWebViewClient(this);

  public MyWebView(Context paramContext)
  {
    super(paramContext);
    init(paramContext);
  }

  public MyWebView(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    init(paramContext);
  }

  public MyWebView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    init(paramContext);
  }

  private void configureSettings() {
    getSettings().setJavaScriptEnabled(true);
    getSettings().setLoadsImagesAutomatically(true);
    getSettings().setSupportZoom(true);
    getSettings().setBuiltInZoomControls(true);
    getSettings().setDomStorageEnabled(true);
    getSettings().setUseWideViewPort(true);
    getSettings().setLoadWithOverviewMode(true);
    // 0 is SCROLLBARS_INSIDE_OVERLAY.
    setScrollBarStyle(0);
  }

  private void init(Context paramContext) {
    this.context = paramContext;
    configureSettings();
    setWebViewClient(this.webClient);
    // Page scripts reach JsBridge under the name "AndroidClient". Renaming it breaks those
    // scripts.
    addJavascriptInterface(new JsBridge(paramContext, this), "AndroidClient");
  }

  /**
   * Replaces any earlier callback and auto-refresh flag.
   */
  public void setCallback(WebViewCallback paramWebViewCallback, boolean paramBoolean) {
    this.callback = paramWebViewCallback;
    this.autoRefresh = paramBoolean;
  }

  public interface WebViewCallback {
    public void onLoadingChanged(boolean paramBoolean);

    public void onRefresh();

    public void onUrlChanged(String paramString);
  }
}
