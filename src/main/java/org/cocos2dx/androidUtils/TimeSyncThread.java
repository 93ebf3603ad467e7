/*
 * A background thread that fetches a JSON reply through ap.a from a fixed endpoint and reads its
 * "time" string. It hands that value to the bk.d() surface's queueEvent wrapped in a
 * TimeUpdateRunnable. Any failure, including a missing key or malformed JSON, is printed and
 * dropped.
 */
package org.cocos2dx.androidUtils;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.ap;
import org.cocos2dx.lib.bk;
import org.json.JSONObject;

final class TimeSyncThread extends Thread 
{
	@Override
	public final void run() 
	{
		try 
		{
			// 从服务器获取时间
			final String downloadURL = "http://time-api.example/showtime.php";
			final String jsonResponse = ap.a(downloadURL);	
			FileUtils.log("--->" + jsonResponse);
			// A null reply ends the thread silently. If bk.d() returns null, the time is discarded
			// as well.
			if (jsonResponse != null) 
			{
				
				final JSONObject jo = new JSONObject(jsonResponse);
				final String time = jo.getString("time");
				
				Cocos2dxGLSurfaceView surface = bk.d();	
				if (surface != null)
				{
					surface.queueEvent(new TimeUpdateRunnable(this, time));
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
