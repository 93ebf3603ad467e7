/*
 * As a Runnable, this fetches an update package. It reuses or creates the shared downloader in
 * UpdateDownloadManager, broadcasts ACTION_DOWNLOAD_START with the file size as "maxSize", and
 * records that size on the service. It then starts the download with the service passed in. Any
 * exception is turned into a single ACTION_DOWNLOAD_ERROR broadcast.
 */
package org.cocos2dx.androidUtils;

import android.content.Context;
import android.content.Intent;

import com.android.network.FileDownloader;

import java.io.File;

import org.cocos2dx.GoldenFishGame.AutoUpdateReceiver;
import org.cocos2dx.GoldenFishGame.UpdateDownloadService;

final class ApkDownloadTask implements Runnable
{		
	private final Context context;
	private final String url;
	private final File targetFile;
	
	ApkDownloadTask(Context context, String url, File targetFile) 
	{
		this.context = context;
		this.url = url;
		this.targetFile = targetFile;
	}

	@Override
	public final void run() 
	{
		try
		{	
			// The downloader is static and shared, so a later run keeps the first instance, along
			// with the url and target file it was built with.
			if (UpdateDownloadManager.downloader == null)
			{
				UpdateDownloadManager.downloader = new FileDownloader(context, url, targetFile, 4);
			}	
						
			Intent intent = new Intent(AutoUpdateReceiver.ACTION_DOWNLOAD_START);
			int size = UpdateDownloadManager.downloader.getFileSize();
			intent.putExtra("maxSize", size);
			context.sendBroadcast(intent);
			
			((UpdateDownloadService)context).setApkFileSize(size);
			UpdateDownloadManager.downloader.download((UpdateDownloadService)context);
		}
		catch (Exception e) 
		{
			Intent intent = new Intent(AutoUpdateReceiver.ACTION_DOWNLOAD_ERROR);
			context.sendBroadcast(intent);
			e.printStackTrace();
		}
	}
}
