/*
 * When run on the surface's event queue, passes the time string from TimeSyncThread to
 * NativeWrapper.NT and prints any exception.
 */
package org.cocos2dx.androidUtils;

import org.cocos2dx.lib.NativeWrapper;

final class TimeUpdateRunnable implements Runnable
{
	final TimeSyncThread timeThread;
	private final String time;

	TimeUpdateRunnable(TimeSyncThread timeThread, String time) 
	{
		this.timeThread = timeThread;
		this.time = time;
	}

	@Override
	public final void run() 
	{
		try
		{
			NativeWrapper.NT(time);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
