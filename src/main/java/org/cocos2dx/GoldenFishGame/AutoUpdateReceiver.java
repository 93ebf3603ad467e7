/*
 * Turns the update broadcasts into UI. A start broadcast creates and shows a horizontal progress
 * dialog whose maximum comes from the "maxSize" extra. Progress broadcasts set the bar and dismiss
 * the dialog once it reaches that maximum. Any other action dismisses any dialog and shows a
 * failure toast. Start must come before progress, because only start creates the dialog.
 */
package org.cocos2dx.GoldenFishGame;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/** The game activity's: shows the update download's progress in a dialog, and its failure in a toast. */
public class AutoUpdateReceiver extends BroadcastReceiver
{
	public static final String ACTION_DOWNLOAD_START = "org.cocos2dx.GoldenFishGame.DOWNLOAD_START";
	public static final String ACTION_DOWNLOAD_PROGRESS = "org.cocos2dx.GoldenFishGame.DOWNLOAD_PROGRESS";
	public static final String ACTION_DOWNLOAD_ERROR = "org.cocos2dx.GoldenFishGame.DOWNLOAD_ERROR";

	private ProgressDialog dialog;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (ACTION_DOWNLOAD_START.equals(action))
		{
			dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setMax(intent.getIntExtra("maxSize", 0));
			dialog.show();
		}
		else if (ACTION_DOWNLOAD_PROGRESS.equals(action))
		{
			dialog.setProgress(intent.getIntExtra("size", 0));
			// Extras carry running totals, not increments: with maxSize 100000, a size of 100000
			// closes the dialog, and a missing maxSize reads as 0, so the first progress closes
			// it.
			if (dialog.getProgress() >= dialog.getMax())
			{
				dialog.dismiss();
			}
		}
		else
		{
			// An error can arrive before any start broadcast, so no dialog may exist yet.
			if (dialog != null)
			{
				dialog.dismiss();
			}
			Toast.makeText(context, "Update download failed", Toast.LENGTH_LONG).show();
		}
	}
}
