/*
 * A TextView whose constructors each apply the typeface from the asset "font.ttf". The typeface is
 * created once and kept in a static cache that every instance shares. If the load fails, the
 * default font stays.
 */
package com.viewpagerindicator;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

class CustomTextView extends TextView {
	// 缓存typeface
	private static Typeface typeface = null;
	// 为了保证该属性的初始化只初始化一次
	private boolean isTypefaceInit = false;

	public CustomTextView(Context context) {
		super(context);
		initTypeface();
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTypeface();
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTypeface();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initTypeface();
	}


	private void initTypeface() {
		// Each constructor calls this once, so the flag only guards against repeated calls on the
		// same object.
		if (!isTypefaceInit) {
			isTypefaceInit = true;

			Typeface typeface = getDefaultTypeface(getContext(), "font.ttf");
			if (typeface != null) {
				super.setTypeface(typeface);
			}
		}
	}

	/**
	 * Synchronized so that concurrent first calls create the Typeface only once. A failure is
	 * swallowed and leaves the cache null, so the next call tries again.
	 */
	private static synchronized Typeface getDefaultTypeface(Context context,
			String typefaceName) {
		try {
			if (typeface == null) {
				typeface = Typeface.createFromAsset(context.getAssets(), typefaceName);
			}
		} catch (Exception e) {
		}
		return typeface;
	}
}
