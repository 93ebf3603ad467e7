package org.cocos2dx.androidUtils;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/** The marquee's scroll position and scrolling state, kept across save and restore. */
public class MarqueeTextView$SavedState extends View.BaseSavedState
{
	public static final Parcelable.Creator<MarqueeTextView$SavedState> CREATOR = new Parcelable.Creator<MarqueeTextView$SavedState>()
	{
		@Override
		public MarqueeTextView$SavedState createFromParcel(Parcel in)
		{
			return new MarqueeTextView$SavedState(in);
		}

		@Override
		public MarqueeTextView$SavedState[] newArray(int size)
		{
			return new MarqueeTextView$SavedState[size];
		}
	};

	float scrollX;
	boolean scrolling;

	MarqueeTextView$SavedState(Parcelable superState)
	{
		super(superState);
	}

	private MarqueeTextView$SavedState(Parcel in)
	{
		super(in);
		scrollX = in.readFloat();
		scrolling = in.readInt() != 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		super.writeToParcel(out, flags);
		out.writeFloat(scrollX);
		out.writeInt(scrolling ? 1 : 0);
	}
}
