/*
 * Keeps every link click inside the bulletin view. http and https links load in the same WebView,
 * and any other scheme is dropped, because returning true marks the load as handled.
 */
package org.cocos2dx.androidUtils;

import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BulletinWebViewClient extends WebViewClient {
	
	final BulletinWebView webView;

	BulletinWebViewClient(BulletinWebView webView) {
		
		this.webView = webView;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {

		if (URLUtil.isNetworkUrl(url)) {
			view.loadUrl(url);
		}
		
		return true;
	}

}
