// Stand-in for the Waps ads SDK's offer wall screen, which no registry serves. With no ad server it
// is an empty web page.
package cn.waps;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class OffersWebView extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("about:blank");
    }
}
