/*
 * A WebView for bulletin pages. Every constructor installs the same link-handling client. The back
 * key first walks back through the page history. Once no history remains, it hides the view and
 * calls NativeWrapper.nativeSetGameScenePause(false).
 */
package org.cocos2dx.androidUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.cocos2dx.lib.NativeWrapper;

public class BulletinWebView extends  WebView{

	public BulletinWebView(Context context, AttributeSet attrs, int defStyle){
		
		super(context, attrs, defStyle);
		initWebView();
	}
	
	public BulletinWebView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		initWebView();
	}
	
	public BulletinWebView(Context context) {
		
		super(context);
		initWebView();
	}
	
	private void initWebView() {
		
		setFocusable(true);
		setWebViewClient(new BulletinWebViewClient(this));
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		Log.e("this.canGoBack()", this.canGoBack() + "");
		boolean hasConsumed = false;

		// Only BACK while visible is consumed here, and both branches return true so the press
		// goes no further. Other keys, and BACK while the view is hidden, fall through to
		// WebView's default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && getVisibility() == View.VISIBLE && canGoBack()) {
			
			goBack();
			hasConsumed = true;
		} 
		
		else if(keyCode == KeyEvent.KEYCODE_BACK && getVisibility() == View.VISIBLE && !canGoBack()) {
			
			setVisibility(View.GONE);
			NativeWrapper.nativeSetGameScenePause(false);
			
			hasConsumed = true;
		} 
		else  {
			
			hasConsumed = super.onKeyDown(keyCode, event);
		}

		return hasConsumed;
	}
}
