/*
 * A Dialog whose window background is set to transparent in the constructor, so only its content
 * view shows.
 */
package org.cocos2dx.androidUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public final class TransparentDialog extends Dialog {
    
	public TransparentDialog(Context context) {
		super(context);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
