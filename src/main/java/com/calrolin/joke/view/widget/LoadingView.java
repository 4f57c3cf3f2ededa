/*
 * Vertical, centred layout built entirely in code: a ProgressBar above a loading label in the main
 * text colour.
 */
package com.calrolin.joke.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrolin.joke.R;

/**
 * 加载中：转圈加文字
 */
public class LoadingView extends LinearLayout {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        TextView loadingText = new TextView(context);
        loadingText.setText(R.string.loading);
        // Resources.getColor(int) resolves the colour without a theme.
        loadingText.setTextColor(getResources().getColor(R.color.text_main));
        addView(loadingText);
    }
}
