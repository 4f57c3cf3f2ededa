// Replacement for the pull-to-refresh library's base view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library's view, which offers pull modes for either end and animated loading layouts,
 * this stub only pulls down from the top and shows a plain text header while refreshing.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public static boolean DEBUG = true;

    private final T refreshableView;
    private final TextView headerView;
    private final int touchSlop;
    private final float pullDistance;
    private OnRefreshListener onRefreshListener;
    private boolean refreshing;
    // 下拉起点, -1 表示没有在拉
    private float downY = -1;

    protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 60 * getResources().getDisplayMetrics().density;
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setPadding(0, touchSlop, 0, touchSlop);
        headerView.setText("正在刷新...");
        headerView.setVisibility(GONE);
        addView(headerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.refreshableView = refreshableView;
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    // 内容在顶部时才能下拉
    protected abstract boolean isReadyForPull();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        // Hides the header at once, whereas the library scrolls it back with an animation.
        refreshing = false;
        headerView.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = isReadyForPull() ? ev.getY() : -1;
        }
        // 在顶部往下拉时接管手势
        return downY >= 0 && ev.getY() - downY > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = isReadyForPull() ? ev.getY() : -1;
            return downY >= 0;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // 拉过阈值后松手才刷新
            if (action == MotionEvent.ACTION_UP && downY >= 0 && ev.getY() - downY > pullDistance && !refreshing) {
                refreshing = true;
                headerView.setVisibility(VISIBLE);
                if (DEBUG) {
                    Log.d("PullToRefresh", "onRefresh");
                }
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(this);
                }
            }
            downY = -1;
        }
        return true;
    }

    /**
     * Not generic here, unlike the library's OnRefreshListener<V>.
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshBase refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }
}
