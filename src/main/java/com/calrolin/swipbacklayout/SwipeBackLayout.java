/*
 * attachToActivity places this layout between the window's decor view and its content, so it sees
 * every touch event before the content does. onInterceptTouchEvent records where each gesture
 * starts and takes over only a rightward drag that began within the edge strip. onTouchEvent then
 * moves the content by scrolling this layout. On release, slideTo animates to the end position
 * and, when the content leaves the screen, finishes the activity with no window animation.
 * tracking, downX and downY carry the gesture's state between the two touch methods.
 */
package com.calrolin.swipbacklayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps the activity's content. A drag from the left edge slides the content right; released past
 * a third of the width the content slides out and the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {

    private Activity activity;
    private boolean enable = true;
    /**
     * tracking is true from a down inside the edge strip until up or cancel, and it gates both
     * interception and onTouchEvent.
     */
    private boolean tracking;
    private float downX;
    private float downY;
    private int edgeSize;
    private int touchSlop;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        // 20dp in pixels, e.g. 60px at density 3.
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
        // The system's minimum distance before a move counts as a drag.
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /**
     * 把 decor view 的第一个子 view 放进本布局，再把本布局放进 decor view
     */
    public void attachToActivity() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        // The content is removed first because a view that still has a parent cannot be added to
        // another; it keeps its children, so views found earlier by id stay valid.
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    public void scrollToFinishActivity() {
        slideTo(getWidth(), true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enable) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // A gesture that starts outside the edge strip is not tracked, so inner views keep
            // their own drags.
            tracking = downX < edgeSize;
            // Down is not intercepted, so children still receive it and can handle taps.
            return false;
        }
        // 从左边缘横向拖动超过 touchSlop 才拦截，边缘的按钮仍可点击
        float dx = ev.getX() - downX;
        // For example, with a touch slop of 24px, moving 30px right and 10px down intercepts; 30px
        // right and 40px down does not, because the vertical movement is larger.
        return tracking && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without an edge gesture being tracked, events are refused and pass back to the parent.
        if (!enable || !tracking) {
            return false;
        }
        // Dragging left of the start point clamps to 0, so the content never moves left of its
        // rest position.
        int dx = Math.max(0, (int) (ev.getX() - downX));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A negative scroll x shows the content shifted right by dx.
                scrollTo(-dx, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                // For example, a 1080px wide layout needs a release more than 360px to the right;
                // a cancel always slides back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3) {
                    slideTo(getWidth(), true);
                } else {
                    slideTo(0, false);
                }
                break;
        }
        return true;
    }

    /**
     * 内容滑到 x 处；finish 为 true 时滑完关闭 activity（不要窗口动画）
     */
    private void slideTo(int x, final boolean finish) {
        // Animates the visible offset, the negative of scrollX, from where the drag left it to x,
        // e.g. from 400 to 1080 over 250 ms.
        ValueAnimator animator = ValueAnimator.ofInt(-getScrollX(), x);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(-(Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (finish) {
                    activity.finish();
                    // Calling overridePendingTransition(0, 0) right after finish removes the
                    // closing window animation, since the content has already slid away.
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        animator.start();
    }
}
