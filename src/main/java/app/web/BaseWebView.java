/*
 * Subclasses WebView with only the three standard constructors, each passed unchanged to WebView,
 * so the view can be inflated from layouts or built in code.
 */
package app.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BaseWebView extends WebView {
	
	public BaseWebView(Context context) {
		super(context);
	}
	
	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
