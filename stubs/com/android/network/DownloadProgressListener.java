package com.android.network;

/** Stand-in for the downloader library's progress callback. */
public interface DownloadProgressListener
{
	/** Called with the bytes downloaded so far. */
	void onDownloadSize(int size);
}
