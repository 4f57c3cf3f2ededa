/*
 * Adds a full-width view with the status bar's height at the top of the activity's decor view,
 * hidden at first. The two setters then colour that view and show or hide it.
 */
package com.calrolin.joke.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 在状态栏下方铺一块着色的 View
 */
public class SystemBarTintManager {

    private View statusBarView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // The system dimension is looked up by name; if it is not found the id is 0, and the view
        // gets zero height.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        statusBarView = new View(activity);
        statusBarView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        statusBarView.setVisibility(View.GONE);
        // Added as the last child of the decor view, so it draws above the content at the top
        // edge.
        decorView.addView(statusBarView);
    }

    public void setStatusBarTintColor(int color) {
        statusBarView.setBackgroundColor(color);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }
}
