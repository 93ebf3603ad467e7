package com.android.network;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/** Stand-in for the downloader library: fetches a file over HTTP in ranged parts, each on its own thread. */
public class FileDownloader
{
	private final URL url;
	private final File file;
	private final int threads;
	private int fileSize;
	private int downloaded;
	private Exception failure;

	public FileDownloader(Context context, String url, File file, int threads) throws IOException
	{
		this.url = new URL(url);
		this.file = file;
		this.threads = threads;
	}

	/** The file's size from the server's Content-Length. */
	public int getFileSize() throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		fileSize = connection.getContentLength();
		connection.disconnect();
		if (fileSize <= 0)
		{
			throw new IOException("No size for " + url);
		}
		return fileSize;
	}

	/** Downloads all parts into the file, telling the listener the total downloaded; throws when a part fails. */
	public void download(final DownloadProgressListener listener) throws Exception
	{
		downloaded = 0;
		failure = null;
		try (RandomAccessFile out = new RandomAccessFile(file, "rw"))
		{
			out.setLength(fileSize);
		}
		int block = (fileSize + threads - 1) / threads;
		Thread[] parts = new Thread[threads];
		for (int i = 0; i < threads; i++)
		{
			final int start = i * block;
			final int end = Math.min(fileSize, start + block) - 1;
			parts[i] = new Thread(() -> downloadPart(start, end, listener));
			parts[i].start();
		}
		for (Thread part : parts)
		{
			part.join();
		}
		if (failure != null)
		{
			throw failure;
		}
	}

	private void downloadPart(int start, int end, DownloadProgressListener listener)
	{
		try (RandomAccessFile out = new RandomAccessFile(file, "rw"))
		{
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
			out.seek(start);
			InputStream in = connection.getInputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; )
			{
				out.write(buffer, 0, n);
				synchronized (this)
				{
					downloaded += n;
					listener.onDownloadSize(downloaded);
				}
			}
			in.close();
		}
		catch (Exception e)
		{
			failure = e;
		}
	}
}
