/*
 * Supplies the shared view setup for the app's fragments. onCreateView inflates the layout that a
 * subclass names in getLayoutId, looks up an optional loading view and starts its animation, then
 * calls the subclass's initView, so rootView, mActivity and mainLoadingView are ready inside
 * initView. Top messages go to the loading view while it is visible and to the host activity
 * otherwise.
 */
package com.calrolin.joke.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrolin.joke.MainApp;
import com.calrolin.joke.R;
import com.calrolin.joke.activities.BaseActivity;
import com.calrolin.joke.view.widget.MainLoadingView;

public abstract class BaseFragment extends Fragment {

    private String title;

    protected View rootView;

    protected BaseActivity mActivity;

    protected MainLoadingView mainLoadingView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mActivity = (BaseActivity) getActivity();
        // No parent is passed, so the view is not attached here; the fragment framework attaches
        // the returned view.
        rootView = inflater.inflate(getLayoutId(), null);
        // initLoading runs before initView so subclasses can use mainLoadingView there.
        initLoading();
        initView();
        return rootView;
    }


    private void initLoading() {
        // If the layout has no loading_layout, the lookup gives null and showLoading throws; the
        // empty catch leaves mainLoadingView null, and hideLoading and sendTopMsg then skip it.
        try {
            mainLoadingView = (MainLoadingView) rootView.findViewById(R.id.loading_layout);
            mainLoadingView.showLoading();
        } catch (Exception e) {
        }
    }

    protected void hideLoading() {
        if (mainLoadingView != null) {
            mainLoadingView.hideLoading();
        }
    }

    protected abstract void initView();

    protected abstract int getLayoutId();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Uses TOAST_INFO, which is not shown as an error.
     */
    public void sendTopMsg(String msg) {
        sendTopMsg(msg, BaseActivity.TOAST_INFO);
    }

    /**
     * Shows the message in the loading view while it is visible (TOAST_WARN marks an error),
     * otherwise passes it to the activity.
     */
    public void sendTopMsg(String msg, int msgType) {
        if (mainLoadingView != null && mainLoadingView.getVisibility() == View.VISIBLE) {
            mainLoadingView.setErrorMsg(msg, BaseActivity.TOAST_WARN == msgType);
        } else {
            mActivity.sendTopMsg(msg, msgType);
        }
    }

    public String getResString(int id) {
        // Falls back to an empty string when the lookup throws, for example on an unknown resource
        // id.
        String value = "";
        try {
            value = MainApp.getInstance().getString(id);
        } catch (Exception e) {
        }
        return value;
    }
}
