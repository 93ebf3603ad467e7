/*
 * Builds one FrameLayout whose children stack in the order they are added: the GL surface at the
 * bottom, the marquee centred across the top, and the bulletin web view last, so that once visible
 * it covers both. After the views exist, it hands the activity and surface to bk.init and to
 * FishingJoyWrapper. It keeps the update receiver registered from onCreate until onDestroy.
 */
package org.cocos2dx.GoldenFishGame;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import org.cocos2dx.androidUtils.BulletinWebView;
import org.cocos2dx.androidUtils.MarqueeTextView;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.bk;

/** The game's activity: the engine's GL view, the announcement marquee above it and the bulletin web view, hidden. */
public class GoldenFishGame extends Activity
{
	MarqueeTextView marquee;
	BulletinWebView webView;
	/**
	 * Held in a final field so onDestroy unregisters the very instance that onCreate registered.
	 */
	private final AutoUpdateReceiver updateReceiver = new AutoUpdateReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		FrameLayout layout = new FrameLayout(this);
		Cocos2dxGLSurfaceView surface = new Cocos2dxGLSurfaceView(this);
		layout.addView(surface);
		marquee = new MarqueeTextView(this);
		layout.addView(marquee, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
		webView = new BulletinWebView(this);
		// Hidden until FishingJoyWrapper.showBulletinWebView makes it visible.
		webView.setVisibility(View.GONE);
		layout.addView(webView);
		setContentView(layout);

		bk.init(this, surface);
		FishingJoyWrapper.activity = this;
		IntentFilter filter = new IntentFilter(AutoUpdateReceiver.ACTION_DOWNLOAD_START);
		filter.addAction(AutoUpdateReceiver.ACTION_DOWNLOAD_PROGRESS);
		filter.addAction(AutoUpdateReceiver.ACTION_DOWNLOAD_ERROR);
		registerReceiver(updateReceiver, filter);
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}
}
