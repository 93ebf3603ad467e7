/*
 * Starts the update download on a new thread and holds the shared FileDownloader, which
 * UpdateDownloadService sets to null once a download completes.
 */
package org.cocos2dx.androidUtils;

import android.content.Context;

import com.android.network.FileDownloader;

import java.io.File;

public final class UpdateDownloadManager
{
	public static FileDownloader downloader;

	/** Downloads the update APK from url into file on its own thread; context is the UpdateDownloadService. */
	public static void startDownload(Context context, String url, File file)
	{
		new Thread(new ApkDownloadTask(context, url, file)).start();
	}
}
