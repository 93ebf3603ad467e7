/*
 * Started with an intent whose "url" extra names the APK, it downloads through
 * UpdateDownloadManager off the main thread. Each onDownloadSize callback rebroadcasts the running
 * total to AutoUpdateReceiver. When the total reaches apkFileSize, it clears the shared
 * downloader, opens the installer on the file and stops itself.
 */
package org.cocos2dx.GoldenFishGame;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.android.network.DownloadProgressListener;

import java.io.File;

import org.cocos2dx.androidUtils.UpdateDownloadManager;

/** Downloads the update APK from the start intent's "url", reports progress, then hands the APK to the installer. */
public class UpdateDownloadService extends Service implements DownloadProgressListener
{
	private File apkFile;
	private int apkFileSize;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		apkFile = new File(getExternalFilesDir(null), "update.apk");
		UpdateDownloadManager.startDownload(this, intent.getStringExtra("url"), apkFile);
		// Not sticky: if the system kills the service, it is not recreated.
		return START_NOT_STICKY;
	}

	public void setApkFileSize(int size)
	{
		apkFileSize = size;
	}

	@Override
	public void onDownloadSize(int size)
	{
		// setApkFileSize must run before the first callback; with the default of 0, any size
		// counts as complete.
		if (size >= apkFileSize)
		{
			UpdateDownloadManager.downloader = null; // done: the next update starts afresh
			Intent install = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive"));
			stopSelf();
		}
		// Sent on completion too, so the dialog gets the final total and dismisses itself.
		sendBroadcast(new Intent(AutoUpdateReceiver.ACTION_DOWNLOAD_PROGRESS).putExtra("size", size));
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
