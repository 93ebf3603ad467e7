package org.cocos2dx.lib;

/** Replacement of the engine's screen helper: the screen's size in pixels. */
public final class z
{
	public static int b()
	{
		return bk.c().getResources().getDisplayMetrics().widthPixels;
	}

	public static int c()
	{
		return bk.c().getResources().getDisplayMetrics().heightPixels;
	}
}
