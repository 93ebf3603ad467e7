/*
 * A one-line marquee drawn by hand in onDraw. setText widens the view to 80% of the larger of
 * z.b() and z.c() and measures the text. It scrolls only when the text is wider than the view, and
 * sets up the scroll geometry. onDraw then shifts the text left by scrollSpeed pixels per frame,
 * counts completed passes and hides the view after maxLoops. Position and scrolling state survive
 * save and restore through SavedState. A touch opens url in the bulletin web view when bk.g() is
 * true.
 */
package org.cocos2dx.androidUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.TextView;

import org.cocos2dx.GoldenFishGame.FishingJoyWrapper;
import org.cocos2dx.lib.bk;
import org.cocos2dx.lib.z;

public class MarqueeTextView extends TextView {

	public static final String TAG = MarqueeTextView.class.getSimpleName();

	private int maxLoops = 3; // 最大循环次数，超过后跑马灯隐藏
	/**
	 * Raised by onDraw each time a pass ends, and reset to 0 by setText, resetLoopCount and on
	 * hiding.
	 */
	private int loopCount = 0;
	private String url = ""; // 公告网页URL

	private float textWidth = 0.0f;
	private float viewWidth = 0.0f;
	/**
	 * Text is drawn at x = scrollEnd - scrollX, with scrollX running from textWidth up to
	 * scrollLimit. So x goes from viewWidth (just past the right edge) to -textWidth (just past
	 * the left). Example: view 800 and text 1000 give scrollEnd 1800 and limit 2800, and x runs
	 * from 800 down to -1000.
	 */
	private float scrollX = 0.0f;
	private float baseline = 0.0f;
	private float startX = 0.0f;
	private float scrollEnd = 0.0f;
	private float scrollLimit = 0.0f;

	public boolean scrolling = false;
	private Paint paint = null;

	private String text = "";

	private boolean firstDraw = true;
	/**
	 * Pixels moved per frame. resetSpeed drops it to 1.0, and nothing here raises it again.
	 */
	private float scrollSpeed = 2.5f;

	public MarqueeTextView(Context context) {
		super(context);
		setFocusable(true);
	}

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
	}

	public final void resetSpeed() {
		scrollSpeed = 1.0f;
	}

	public final void setText(WindowManager wm, String text, String url, int loops, final float fontSize, int r, int g, int b) {
		
		// 跑马灯的宽度设为屏幕较长边的80%
		int h = z.c();
		int w = z.b();
		// getLayoutParams() is null until the view has been given layout params, so this must be
		// called after the view is placed in a layout.
		ViewGroup.LayoutParams params = getLayoutParams();
		// Example: 1080 by 1920 gives 1536.
		int width = (w > h) ? (int) (w * 0.8) : (int) (h * 0.8);
		params.width = width;
		setLayoutParams(params);
		
		if (fontSize > 0)
		{
			setTextSize(fontSize);
		}
		
		paint = getPaint();
		paint.setARGB(255, 197, 197, 197); // 默认设为灰色
		// This first pass measures the TextView's current text. Every value it sets except
		// viewWidth is recomputed below from the new text.
		this.text = getText().toString();
		this.textWidth = paint.measureText(this.text);

		// setLayoutParams only requests a layout, so getWidth still reports the old width, which
		// is 0 before the first layout. The screen-width fallback covers that case.
		this.viewWidth = getWidth(); // 获取包含文本内容的view长度
		
		if (viewWidth == 0) {
			
			if (wm != null) {
				// view尚未布局时宽度为0，改用屏幕宽度
				DisplayMetrics metrics = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(metrics);
				viewWidth = metrics.widthPixels;
			}
		}

		if (this.textWidth > this.viewWidth) {
			scrolling = true;
		}
		
		scrollX = this.textWidth;
		scrollEnd = viewWidth + textWidth;
		scrollLimit = viewWidth + 2.0f * textWidth;
		baseline = getTextSize() + getPaddingTop();
		startX = getPaddingLeft();

		loopCount = 0;
		
		this.text = text;
		this.textWidth = paint.measureText(text);
		
		// Unlike the first pass, this also clears scrolling, so short text is drawn still at
		// startX.
		if (textWidth > viewWidth) {
			scrolling = true;
		}
		else {
			scrolling = false;
		}
		
		scrollX = textWidth;
		scrollEnd = viewWidth + textWidth;
		scrollLimit = viewWidth + 2.0f * textWidth;
		baseline = getTextSize() + getPaddingTop();
		startX = getPaddingLeft();
		
		invalidate();
		
		this.url = url;
		this.maxLoops = loops;
		
		// The colour is applied only when all three values lie in 0..255. Otherwise the default
		// grey set above stays.
		if (r >= 0 && r <= 255 && g >= 0 && g <= 255 && b >= 0 && b <= 255)
		{
			paint = getPaint();
			paint.setARGB(255, r, g, b);
		}
	}

	public final void startScrolling() {
		scrolling = true;
		invalidate();
	}

	public final void resetLoopCount() {
		loopCount = 0;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// With maxLoops of 0 or less, the first frame already hides the view. The current frame
		// still draws after GONE is set.
		if (loopCount >= maxLoops) {
			// 到了最大次数停止循环 同时设置跑马灯隐藏
			loopCount = 0;
			setVisibility(View.GONE);
		}
		// viewWidth takes the laid-out width once, but scrollEnd and scrollLimit keep the values
		// computed in setText.
		if (firstDraw) {
			viewWidth = getWidth();
			firstDraw = false;
		}
		if (scrolling) {
			canvas.drawText(text, scrollEnd - scrollX, baseline, paint);
			scrollX += scrollSpeed;
			if (scrollX > scrollLimit) {
				loopCount++;
				scrollX = textWidth;
			}
			// Requesting the next frame here keeps the animation running for as long as scrolling
			// stays true and the view keeps drawing.
			invalidate();
		} else {
			canvas.drawText(text, startX, baseline, paint);
		}
	}

	@Override
	public void onRestoreInstanceState(final Parcelable state) {
		if (!(state instanceof SavedState)) {
			// Didn't save state for us in onSaveInstanceState
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		scrollX = ss.scrollX;
		scrolling = ss.scrolling;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.scrollX = scrollX;
		ss.scrolling = scrolling;
		return ss;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The touch is always consumed. isHttpUrl accepts only plain http, so an https url is
		// ignored.
		if (bk.g())
		{
			if (url != null && !url.equals("") && URLUtil.isHttpUrl(url))
			{
				FishingJoyWrapper.showBulletinWebView(url);
			}		
		}
		

		return true;
	}

	/** The marquee's scroll position and scrolling state, kept across save and restore. */
	public static class SavedState extends View.BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		float scrollX;
		boolean scrolling;

		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Reads in the order writeToParcel writes: the float first, then scrolling stored as the
		 * int 1 or 0.
		 */
		private SavedState(Parcel in) {
			super(in);
			scrollX = in.readFloat();
			scrolling = in.readInt() != 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeFloat(scrollX);
			out.writeInt(scrolling ? 1 : 0);
		}
	}
}
