package org.cocos2dx.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Replacement of the engine's helper holder: the game's context and GL view, MD5 hex, network check. */
public final class bk
{
	private static Context context;
	private static Cocos2dxGLSurfaceView surface;

	public static void init(Context gameContext, Cocos2dxGLSurfaceView gameSurface)
	{
		context = gameContext;
		surface = gameSurface;
	}

	public static Context c()
	{
		return context;
	}

	public static Cocos2dxGLSurfaceView d()
	{
		return surface;
	}

	/** MD5 of the string's UTF-8 bytes, lower-case hex. */
	public static String e(String s)
	{
		try
		{
			byte[] md5 = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, md5));
		}
		catch (NoSuchAlgorithmException ex)
		{
			throw new IllegalStateException(ex);
		}
	}

	/** Whether the active network is connected. */
	public static boolean g()
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
