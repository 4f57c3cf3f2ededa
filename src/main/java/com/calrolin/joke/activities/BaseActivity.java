/*
 * Base for the app's swipe-back activities. It adds a broadcast mechanism for closing groups of
 * activities and a toast helper. Each instance registers a receiver for the FINISH_ALL action in
 * onCreate and removes it in onDestroy. finishOthers broadcasts that action with a tag, and every
 * registered activity that is not of the kept type finishes itself. Resume and pause are reported
 * to the tracker, and Back goes through the swipe-back close path.
 */
package com.calrolin.joke.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.calrolin.joke.R;
import com.calrolin.joke.utils.CalrolinTracker;
import com.calrolin.joke.utils.SystemBarTintManager;
import com.calrolin.swipbacklayout.app.SwipeBackActivity;

public abstract class BaseActivity extends SwipeBackActivity {

    public static final String ACTIVITY_BR = "activity_br";

    public static final int TOAST_INFO = 1;
    public static final int TOAST_NOTICE = 2;
    public static final int TOAST_WARN = 3;

    /**
     * Tag values for finishOthers: 0 keeps only LauncherActivity instances open, and 1 keeps only
     * MainActivity instances open.
     */
    protected static final int LAUNCHER_FINISH_OTHERS = 0;
    protected static final int MAIN_FINISH_OTHERS = 1;

    public static final String FINISH_ALL = "finish_all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the activity reacts to finish
        // broadcasts only while it exists.
        activityBR = new ActivityBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FINISH_ALL);
        registerReceiver(activityBR, intentFilter);
    }

    private void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            SystemBarTintManager tintManager = new SystemBarTintManager(BaseActivity.this);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.base_back));//通知栏所需颜色
            tintManager.setStatusBarTintEnabled(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CalrolinTracker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalrolinTracker.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the receiver registered in onCreate does not
        // outlive the activity.
        unregisterReceiver(activityBR);
        super.onDestroy();
    }

    protected abstract void initView();

    class ActivityBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (FINISH_ALL.equals(action)) {
                // A missing tag yields -1, which matches no case, so the broadcast is ignored.
                int tag = intent.getIntExtra("tag", -1);
                switch (tag) {
                    case LAUNCHER_FINISH_OTHERS:
                        // The sending activity also receives its own broadcast. For example,
                        // finishOthers(MAIN_FINISH_OTHERS) called from a MainActivity leaves that
                        // activity open and closes every other BaseActivity.
                        if (!(BaseActivity.this instanceof LauncherActivity)) {
                            BaseActivity.this.finish();
                        }
                        break;
                    case MAIN_FINISH_OTHERS:
                        if (!(BaseActivity.this instanceof MainActivity)) {
                            BaseActivity.this.finish();
                        }
                        break;
                }
            }
        }
    }

    public void sendTopMsg(String msg) {
        sendTopMsg(msg, TOAST_INFO);
    }

    /**
     * INFO and NOTICE show a short toast; WARN and any unrecognised type fall through to the long
     * toast.
     */
    public void sendTopMsg(String msg, int type) {
        switch (type) {
            case TOAST_INFO:
            case TOAST_NOTICE:
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                break;
        }
    }

    private ActivityBroadcastReceiver activityBR;

    /**
     * Sent with sendBroadcast, so only activities whose receiver is still registered react. The
     * tag chooses which activity type survives.
     */
    public void finishOthers(int tag) {
        Intent brIntent = new Intent();
        brIntent.setAction(FINISH_ALL);
        brIntent.putExtra("tag", tag);
        sendBroadcast(brIntent);
    }

    @Override
    public void onBackPressed() {
        // Back closes through the swipe-back base's scroll-to-finish path instead of the default
        // finish.
        scrollToFinishActivity();
    }
}
