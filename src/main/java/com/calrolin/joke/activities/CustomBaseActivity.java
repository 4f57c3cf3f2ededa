/*
 * Adds a shared title bar and a top message strip to BaseActivity. onCreate reads the theme's
 * close animations, and every finish replays them through overridePendingTransition. Subclasses
 * must call setContentView with a layout that holds the title-bar ids, then call initView. Only
 * after that can they use the bar, the line toggle or sendTopMsg, because these rely on the
 * looked-up views.
 */
package com.calrolin.joke.activities;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrolin.joke.R;

public abstract class CustomBaseActivity extends BaseActivity implements View.OnClickListener {

    protected ImageButton leftBtn;
    protected TextView rightBtn;
    protected TextView titleTv;
    protected TextView topMsgTV;

    private View topBottomLine;

    private int activityCloseEnterAnimation;
    private int activityCloseExitAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivityAnimation();
    }

    /**
     * Two lookups: first the resource id of the theme's window animation style, then the close
     * enter and exit animation ids inside that style. Any missing entry gives 0.
     */
    private void initActivityAnimation() {
        //自定义动画风格
        TypedArray activityStyle = getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.windowAnimationStyle
        });
        int windowAnimationStyleResId = activityStyle.getResourceId(0, 0);
        activityStyle.recycle();

        activityStyle = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
                new int[]{
                        android.R.attr.activityCloseEnterAnimation,
                        android.R.attr.activityCloseExitAnimation
                });
        activityCloseEnterAnimation = activityStyle.getResourceId(0, 0);
        activityCloseExitAnimation = activityStyle.getResourceId(1, 0);
        activityStyle.recycle();
    }

    @Override
    protected void initView() {
        leftBtn = (ImageButton) findViewById(R.id.left_btn);
        rightBtn = (TextView) findViewById(R.id.right_btn);
        titleTv = (TextView) findViewById(R.id.title_tv);
        topMsgTV = (TextView) findViewById(R.id.top_msg_bar);
        topBottomLine = findViewById(R.id.top_bottom_line);
        // If any of these ids is missing from the layout, the view is null and these calls throw.
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    public void enableTopBottomLine(boolean isShow) {
        if(isShow) {
            topBottomLine.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the line's space in the layout, so hiding it does not shift the
            // content below.
            topBottomLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void sendTopMsg(String msg, int type) {
        // Any running animation is cancelled first, so the new message starts its animation from
        // the beginning.
        Animation animation = topMsgTV.getAnimation();
        if(animation!=null) {
            animation.cancel();
        }
        topMsgTV.setText(msg);
        // NOTICE and WARN both show red text; INFO and any other type use the main text colour.
        switch (type) {
            case TOAST_NOTICE:
                topMsgTV.setTextColor(Color.RED);
                break;
            case TOAST_WARN:
                topMsgTV.setTextColor(Color.RED);
                break;
            default:
                topMsgTV.setTextColor(getResources().getColor(R.color.text_main));
                break;
        }
        animation = AnimationUtils.loadAnimation(this, R.anim.top_msg_translate);
        topMsgTV.startAnimation(animation);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the close animations read from the theme are applied to
        // this activity's exit.
        overridePendingTransition(activityCloseEnterAnimation, activityCloseExitAnimation);
    }
}
