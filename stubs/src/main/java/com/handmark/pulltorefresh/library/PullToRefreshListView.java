// Replacement for the pull-to-refresh library's list view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
    private OnLastItemVisibleListener onLastItemVisibleListener;
    private boolean lastItemVisible;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        // 布局里的属性也给列表用
        super(context, attrs, new ListView(context, attrs));
        getRefreshableView().setId(android.R.id.list);
        getRefreshableView().setOnScrollListener(this);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    @Override
    protected boolean isReadyForPull() {
        ListView lv = getRefreshableView();
        return lv.getChildCount() == 0
                || lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 列表有自己的项、且最后一项进入视野时通知一次
        ListView lv = getRefreshableView();
        boolean visible = totalItemCount > lv.getHeaderViewsCount() + lv.getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount;
        // Fires once each time the last item comes into view, while scrolling; the real library
        // fires whenever scrolling goes idle with the last item visible.
        if (visible && !lastItemVisible && onLastItemVisibleListener != null) {
            onLastItemVisibleListener.onLastItemVisible();
        }
        lastItemVisible = visible;
    }
}
