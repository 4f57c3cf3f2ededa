/*
 * A TextView that takes its font from one typeface shared by the whole class. setDefaultTypeface
 * stores that typeface statically, and every constructor applies it through initTypeface. Views
 * created before the typeface is set keep the platform default, so the setter has to run first.
 */
package com.base.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    /**
     * One value for every instance; null means no custom font. Changing it does not touch views
     * that already exist.
     */
    private static Typeface typeface = null;
    private boolean isTypefaceInit = false;

    public CustomTextView(Context context) {
        super(context);
        initTypeface();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initTypeface();
    }

    private void initTypeface() {
        // Applied at most once per instance; a null typeface leaves the inherited font unchanged.
        if (!isTypefaceInit) {
            isTypefaceInit = true;
            Typeface typeface = getDefaultTypeface(getContext(), "font.ttf");
            if (typeface != null) {
                super.setTypeface(typeface);
            }
        }
    }

    public static synchronized void setDefaultTypeface(Typeface defaultTypeface) {
        typeface = defaultTypeface;
    }

    public static Typeface getDefaultTypeface(Context context, String file) {
        return typeface;
    }
}
