package org.cocos2dx.lib;

/** Stand-in for the game's native library: keeps the last values that the Java side hands it. */
public final class NativeWrapper
{
	public static volatile Boolean paused;
	public static volatile String time;

	public static void nativeSetGameScenePause(boolean pause)
	{
		paused = pause;
	}

	public static void NT(String serverTime)
	{
		time = serverTime;
	}
}
