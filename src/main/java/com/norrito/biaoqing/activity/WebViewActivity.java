/*
 * Shows the web page named by the intent's "url" extra under its "title" extra; TitleChromeClient
 * replaces that title with each page's own. The share button hides itself, captures the screen and
 * hands the bitmap to ScreenshotThread. Both that thread and a failed capture end in message 100
 * to shareHandler, which shares and brings the button back. The menu opens the current page in a
 * browser or sends its link as text, and back steps through the page history first.
 */
package com.norrito.biaoqing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import app.util.AppLauncher;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.norrito.biaoqing.R;
import com.norrito.biaoqing.activity.base.BaseSherlockActivity;
import com.norrito.biaoqing.view.MyWebView;

public class WebViewActivity extends BaseSherlockActivity {
    private MyWebView webView;
    ImageView shareButton;
    /**
     * share and ScreenshotThread write these and ShareHandler reads them; screenshotPath stays
     * empty until an image is saved.
     */
    String screenshotPath = "", shareText = "";
    /**
     * Created with the activity on the main thread, so handleMessage runs there even when
     * ScreenshotThread sends the message.
     */
    Handler shareHandler = new ShareHandler(this);
    private MyWebView.WebViewCallback pageListener = new WebProgressListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        shareButton = (ImageView) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new ShareClickListener(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // With no intent, the web view is never looked up and webView stays null; onKeyDown checks
        // for that.
        if (intent != null) {
            getSupportActionBar().setTitle(intent.getStringExtra("title"));
            String url = intent.getStringExtra("url");
            webView = (MyWebView) findViewById(R.id.mywebview);
            webView.setCallback(pageListener, false);
            webView.setWebChromeClient(new TitleChromeClient());//设置标题
            webView.loadUrl(url);
        }
    }

    final void share() {
        // Hidden until ShareHandler shows it again, so the button cannot be tapped again while a
        // share is in progress.
        shareButton.setVisibility(View.GONE);
        // Built from the current action-bar title, which may already be the page's own title set
        // by TitleChromeClient.
        shareText = getString(R.string.web_share_content, getSupportActionBar().getTitle().
                toString());
        Bitmap bmp = null;
        try {
            bmp = AppLauncher.captureScreen(this);
        } catch (Exception e) {
            bmp = null;
        }
        if (bmp != null) {
            new ScreenshotThread(this, bmp).start();
        } else {
            // With no bitmap, the thread is skipped and the share goes out straight away with
            // whatever screenshotPath holds.
            shareHandler.sendEmptyMessage(100);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SubMenu subMenu = menu.addSubMenu(R.string.open_with_browser);
        // Item ids reuse the string resource ids, so onOptionsItemSelected can match items with
        // getItemId.
        subMenu.add(Menu.NONE, R.string.open_with_browser, Menu.NONE, R.string.open_with_browser);
        subMenu.add(Menu.NONE, R.string.send, Menu.NONE, R.string.send);
        MenuItem subMenuItem = subMenu.getItem();
        subMenuItem.setIcon(R.drawable.abs__ic_menu_moreoverflow_holo_dark).
                setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.string.open_with_browser == item.getItemId()) {
            AppLauncher.openInBrowser(this, webView.getUrl());
        } else if (R.string.send == item.getItemId()) {
            AppLauncher.shareText(this, null, "#表情多多#分享链接" + webView.getUrl());
        }
        // Handled items still fall through to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the page history while there is any; only when none is left does the
        // normal back action run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class TitleChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Null titles are skipped, so the title from the extra stays until a page reports one.
            if (title != null) {
                getSupportActionBar().setTitle(title);
            }
        }
    }
}
