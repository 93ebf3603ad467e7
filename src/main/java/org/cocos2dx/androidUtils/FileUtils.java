/*
 * Static helpers that resolve paths relative to the external storage root and read or write whole
 * text files there. They also delete entries in the cache directory of bk.c(), log under the
 * "Fish" tag while debugEnabled is set, and start the background time sync. Every storage method
 * first calls getExternalStoragePath and gives up early when it returns null.
 */
package org.cocos2dx.androidUtils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import org.cocos2dx.lib.bk;

public final class FileUtils
{

	/**
	 * Returns null rather than an empty path whenever the state is anything but MEDIA_MOUNTED,
	 * including a read-only mount.
	 */
	public static String getExternalStoragePath()
	{
		String path = null;
		String sdState = Environment.getExternalStorageState();

		if (sdState.equals(Environment.MEDIA_MOUNTED))
		{
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}

		return path;
	}

	public static String readFile(String filePath)
	{
		String path = getExternalStoragePath();

		if (path == null)
		{
			return null;
		}

		String abFilePath = path + "/" + filePath;
		StringBuffer content = new StringBuffer();

		try
		{
			BufferedReader reader = new BufferedReader(new FileReader(new File(abFilePath)));
			String line = null;

			// readLine strips line terminators and nothing is appended in their place, so a file
			// holding "a\nb" comes back as "ab". The method returns null if storage is missing or
			// on any IOException.
			while ((line = reader.readLine()) != null)
			{
				content.append(line);
			}

			reader.close();
		}

		catch (IOException e1)
		{
			System.out.println("" + e1.toString());
			e1.printStackTrace();
			return null;
		}

		return content.toString();
	}

	public static void writeFile(String filePath, String content)
	{
		String externalStoragePath = getExternalStoragePath();

		if (externalStoragePath == null)
		{
			return;
		}

		String abFilePath = externalStoragePath + "/" + filePath;

		try
		{
			// FileWriter truncates an existing file. A missing parent directory makes it throw,
			// which is only printed, so makeDirs must run first for nested paths.
			BufferedWriter writer = new BufferedWriter(new FileWriter(new File(abFilePath)));
			writer.write(content);
			writer.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static void clearCache()
	{
		try
		{
			if (bk.c() != null)
			{
				File cacheAppCache = bk.c().getCacheDir();

				if (cacheAppCache != null && cacheAppCache.exists() && cacheAppCache.isDirectory())
				{
					File[] files = cacheAppCache.listFiles();
					// Only direct children are deleted. File.delete fails on non-empty
					// subdirectories, and its result is ignored.
					for (int i = 0; i < files.length; i++)
					{
						files[i].delete();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void makeDirs(String storagePathName, String dirName)
	{
		String externalStoragePath = getExternalStoragePath();
		if (externalStoragePath == null)
		{
			return;
		}

		String path = externalStoragePath + "/" + storagePathName + "/" + dirName;
		File file = new File(path);
		file.mkdirs();
	}

	/**
	 * Reports true, not false, when external storage is not mounted.
	 */
	public static boolean fileExists(String filePath)
	{
		String externalStoragePath = getExternalStoragePath();
		if (externalStoragePath == null)
		{
			return true;
		}
		String path = externalStoragePath + "/" + filePath;

		log(path + new File(path).exists());
		return new File(path).exists();
	}

	/**
	 * Public and mutable, and on by default, so every log call writes at error level until it is
	 * cleared.
	 */
	public static boolean debugEnabled = true;

	public static void log(String log)
	{
		if (debugEnabled)
		{
			android.util.Log.e("Fish", log);
		}
	}

	static ArrayList<String> pendingFiles = new ArrayList<String>();

	public static void startTimeSync()
	{
		TimeSyncThread timeThread = new TimeSyncThread();
		timeThread.start();
	}

	public static void deleteCacheFile(String filePath)
	{
		try
		{
			if (bk.c() == null)
			{
				return;
			}
			File cacheAppCache = bk.c().getCacheDir();

			if (cacheAppCache == null)
			{
				return;
			}

			if (cacheAppCache.exists() && cacheAppCache.isDirectory())
			{
				File[] files = cacheAppCache.listFiles();

				for (File file : files)
				{
					// Matches either the bare name or a path ending in "/" plus that name, so
					// "img/a.png" deletes the cache file "a.png". Only the first match is removed.
					if (filePath.equals(file.getName()) || filePath.endsWith("/" + file.getName()))
					{
						file.delete();
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
