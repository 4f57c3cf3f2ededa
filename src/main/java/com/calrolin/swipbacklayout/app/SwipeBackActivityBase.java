package com.calrolin.swipbacklayout.app;

import com.calrolin.swipbacklayout.SwipeBackLayout;

/**
 * Contract for activities hosting a SwipeBackLayout: expose it, toggle swiping, or trigger the
 * swipe-out.
 */
public interface SwipeBackActivityBase {

    /**
     * @return the SwipeBackLayout associated with this activity.刷掉返回到这个活动相关联的布局。
     */
	public SwipeBackLayout getSwipeBackLayout();

    public void setSwipeBackEnable(boolean enable);

    /**
     * Scroll out contentView and finish the activity
     */
    public void scrollToFinishActivity(); 

}
