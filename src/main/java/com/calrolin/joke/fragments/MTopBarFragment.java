/*
 * Runs a top bar inside a fragment: a title, left and right image buttons, a divider line and a
 * message strip. initView looks up the views and makes this fragment their click listener, so it
 * must run before any setter here, since each setter dereferences those fields. sendTopMsg writes
 * text into the strip, colors it by level and replays a slide animation. The right button opens
 * the share flow.
 */
package com.calrolin.joke.fragments;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calrolin.joke.R;
import com.calrolin.joke.activities.BaseActivity;
import com.calrolin.joke.utils.Util;

/***
 * bar fragment
 */
public class MTopBarFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set only in initView and null until then, so calling a setter earlier throws a
     * NullPointerException.
     */
    protected TextView titleTv;
    protected TextView topMsgTV;
    protected ImageButton rigthBtn;
    protected ImageButton leftBtn;
    private View topBottomLine;

    @Override
    protected void initView() {
        // All lookups go through rootView, which must already hold the inflated layout. A missing
        // id leaves a null field, and the listener calls below then throw.
        titleTv = (TextView) rootView.findViewById(R.id.title_tv);
        topMsgTV = (TextView) rootView.findViewById(R.id.top_msg_bar);
        rigthBtn = (ImageButton) rootView.findViewById(R.id.right_btn);
        leftBtn = (ImageButton) rootView.findViewById(R.id.left_btn);
        topBottomLine = rootView.findViewById(R.id.top_bottom_line);
        rigthBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
    }

    /**
     * INVISIBLE, not GONE, keeps the button's layout space. Disabling it also stops click events
     * from reaching onClick.
     */
    public void enableRigthBtn(boolean enable) {
        if (enable) {
            rigthBtn.setEnabled(true);
            rigthBtn.setVisibility(View.VISIBLE);
        } else {
            rigthBtn.setEnabled(false);
            rigthBtn.setVisibility(View.INVISIBLE);
        }
    }

    public void enableLeftBtn(boolean enable) {
        if (enable) {
            leftBtn.setEnabled(true);
            leftBtn.setVisibility(View.VISIBLE);
        } else {
            leftBtn.setEnabled(false);
            leftBtn.setVisibility(View.INVISIBLE);
        }
    }

    /***
     * show or hide the line under the top bar
     */
    public void enableTopBottomLine(boolean isShow) {
        if (isShow) {
            topBottomLine.setVisibility(View.VISIBLE);
        } else {
            topBottomLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_topbar_fragment;
    }

    public void setTitleStr(String title) {
        titleTv.setText(title);
    }

    @Override
    public void sendTopMsg(String text, int level) {

        // Skipped when initView has not run or the fragment is detached, because getResources and
        // getActivity below need an attached fragment.
        if (null != topMsgTV && isAdded()) {
            // Cancelling a running slide first lets a new message restart the animation from its
            // beginning.
            Animation animation = topMsgTV.getAnimation();
            if (null != animation) {
                animation.cancel();
            }
            topMsgTV.setText(text);
            // TOAST_NOTICE and TOAST_WARN both give red text. Every other value, including TOAST_INFO,
            // uses the text_main color.
            switch (level) {
                case BaseActivity.TOAST_NOTICE:
                    topMsgTV.setTextColor(Color.RED);
                    break;
                case BaseActivity.TOAST_WARN:
                    topMsgTV.setTextColor(Color.RED);
                    break;
                default:
                    topMsgTV.setTextColor(getResources().getColor(R.color.text_main));
                    break;
            }
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.top_msg_translate);
            topMsgTV.startAnimation(animation);
        }
    }

    @Override
    public void onClick(View view) {
        // Left-button clicks also arrive here but match no case, so they do nothing in this class.
        switch (view.getId()) {
            case R.id.right_btn:
                // share app to friend
                Util.shareToFriend(mActivity);
                break;
        }
    }
}
