/*
 * Lets code outside the activity open the bulletin page; activity must be set, as
 * GoldenFishGame.onCreate does, before showBulletinWebView runs.
 */
package org.cocos2dx.GoldenFishGame;

import android.view.View;

import org.cocos2dx.lib.NativeWrapper;

/** The game's Java entry points. */
public final class FishingJoyWrapper
{
	static GoldenFishGame activity;

	/** Shows the bulletin page at url over the game, and pauses the game. */
	public static void showBulletinWebView(final String url)
	{
		// The view work and the pause both run on the UI thread, so the caller may be on any
		// thread.
		activity.runOnUiThread(() ->
		{
			activity.webView.loadUrl(url);
			activity.webView.setVisibility(View.VISIBLE);
			activity.webView.requestFocus();
			NativeWrapper.nativeSetGameScenePause(true);
		});
	}
}
