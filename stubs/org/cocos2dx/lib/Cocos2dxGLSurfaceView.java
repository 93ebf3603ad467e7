package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** Stand-in for the engine's GL view: draws nothing, but runs the events queued on its GL thread. */
public class Cocos2dxGLSurfaceView extends GLSurfaceView
{
	public Cocos2dxGLSurfaceView(Context context)
	{
		super(context);
		// Draws nothing, unlike cocos2d-x's view, which renders each frame.
		setRenderer(new Renderer()
		{
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {}

			public void onSurfaceChanged(GL10 gl, int width, int height) {}

			public void onDrawFrame(GL10 gl) {}
		});
	}
}
