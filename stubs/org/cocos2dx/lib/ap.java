package org.cocos2dx.lib;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Replacement of the engine's HTTP helper. */
public final class ap
{
	/** HTTP GET: the response body, or null when the request fails. */
	public static String a(String url)
	{
		try (InputStream in = new URL(url).openStream())
		{
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
