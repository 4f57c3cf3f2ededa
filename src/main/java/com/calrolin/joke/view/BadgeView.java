/*
 * TextView for count badges, styled in code while inflating from XML: a red background with
 * heavily rounded corners and white centred text.
 */
package com.calrolin.joke.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 数字角标：红色圆底白字
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        // The radius is 100dp, e.g. 200px at density 2, which rounds both ends fully for any badge
        // up to 200dp tall.
        background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }
}
