/*
 * Drives a bottom bar of four tabs plus a publish button. Tapping a tab restyles the bar and tells
 * the host MainActivity which content to show. The publish button opens the joke-publishing screen
 * when a user with a name is present and shows the login dialog otherwise. currectFocus holds the
 * id of the selected tab and starts as the group tab, so a tap on the tab that is already selected
 * does nothing. resetView puts all four tabs into the unselected style before the tapped tab gets
 * its focus icon and colour, and every tap records a click event with the tracker.
 */
package com.calrolin.joke.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolin.joke.R;
import com.calrolin.joke.activities.JokePublicActivity;
import com.calrolin.joke.activities.MainActivity;
import com.calrolin.joke.data.UserCenter;
import com.calrolin.joke.models.User;
import com.calrolin.joke.utils.CalrolinTracker;
import com.calrolin.joke.utils.Util;

public class MBottomFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Hides the base class field behind one typed as MainActivity so that setFocuseContent can be
     * called. It is set in onCreate, which runs before onCreateView.
     */
    private MainActivity mActivity;

    private TextView groupBtn;
    private TextView exploreBtn;
    private TextView msgBtn;
    private TextView mineBtn;
    private ImageView jokePublic;

    /**
     * View id of the selected tab; onClick compares each tapped view's id against it.
     */
    private int currectFocus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();
    }

    @Override
    protected void initView() {
        // The group tab counts as selected from the start, so a first tap on it is ignored.
        currectFocus = R.id.group_btn;
        groupBtn = (TextView) rootView.findViewById(R.id.group_btn);
        exploreBtn = (TextView) rootView.findViewById(R.id.explore_btn);
        msgBtn = (TextView) rootView.findViewById(R.id.msg_btn);
        mineBtn = (TextView) rootView.findViewById(R.id.mine_btn);
        jokePublic = (ImageView) rootView.findViewById(R.id.joke_public);
        setOnClickListener(groupBtn, this);
        setOnClickListener(exploreBtn, this);
        setOnClickListener(msgBtn, this);
        setOnClickListener(mineBtn, this);
        setOnClickListener(jokePublic, this);
    }

    private void setOnClickListener(View pageFocuse, View.OnClickListener listener) {
        pageFocuse.setOnClickListener(listener);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_m_bottom;
    }

    /**
     * Puts all four tabs into the unselected style, so the caller only has to style the tab that
     * was tapped.
     */
    private void resetView() {
        setItemTopDrawable(groupBtn, R.drawable.group_nomal);
        setItemTextColor(groupBtn, R.color.bottom_unselected);

        setItemTopDrawable(exploreBtn, R.drawable.explore_nomal);
        setItemTextColor(exploreBtn, R.color.bottom_unselected);

        setItemTopDrawable(msgBtn, R.drawable.msg_nomal);
        setItemTextColor(msgBtn, R.color.bottom_unselected);

        setItemTopDrawable(mineBtn, R.drawable.mine_nomal);
        setItemTextColor(mineBtn, R.color.bottom_unselected);
    }

    private void setItemTopDrawable(TextView textView, int resouresId) {
        // setCompoundDrawables draws only within the drawable's bounds, so the bounds are set to
        // its minimum size first; without this step the bounds stay at zero size.
        Drawable albumImg = getResources().getDrawable(resouresId);
        albumImg.setBounds(0, 0, albumImg.getMinimumWidth(),
                albumImg.getMinimumHeight());
        textView.setCompoundDrawables(null, albumImg, null, null);
    }

    private void setItemTextColor(TextView view, int resouresId) {
        view.setTextColor(getResources().getColor(resouresId));
    }

    @Override
    public void onClick(View v) {
        // A tap on the selected tab returns here, so tracking, restyling and the content switch
        // are not repeated. The publish button's id is never stored in currectFocus, so its taps
        // always get past this check.
        if (v.getId() == currectFocus) {
            return;
        }

        // For each tab: store it as selected, reset all tabs, style the tapped one, then pass
        // MainActivity the FOCUSE_ code of that tab.
        switch (v.getId()) {
            case R.id.group_btn:
                CalrolinTracker.clickEvent(mActivity, "hezi_bottom");
                currectFocus = v.getId();
                resetView();
                setItemTopDrawable(groupBtn, R.drawable.group_focus);
                setItemTextColor(groupBtn, R.color.bottom_selected);
                mActivity.setFocuseContent(MainActivity.FOCUSE_GROUP);
                break;
            case R.id.explore_btn:
                currectFocus = v.getId();
                CalrolinTracker.clickEvent(mActivity, "cate_bottom");
                resetView();
                setItemTopDrawable(exploreBtn, R.drawable.explore_focus);
                setItemTextColor(exploreBtn, R.color.bottom_selected);
                mActivity.setFocuseContent(MainActivity.FOCUSE_EXPLORE);
                break;
            case R.id.msg_btn:
                currectFocus = v.getId();
                CalrolinTracker.clickEvent(mActivity, "app_bottom");
                resetView();
                setItemTopDrawable(msgBtn, R.drawable.msg_focus);
                setItemTextColor(msgBtn, R.color.bottom_selected);
                mActivity.setFocuseContent(MainActivity.FOCUSE_MSG);
                break;
            case R.id.mine_btn:
                currectFocus = v.getId();
                CalrolinTracker.clickEvent(mActivity, "mine_bottom");
                resetView();
                setItemTopDrawable(mineBtn, R.drawable.mine_focus);
                setItemTextColor(mineBtn, R.color.bottom_selected);
                mActivity.setFocuseContent(MainActivity.FOCUSE_MINE);
                break;
            // Publishing leaves the selected tab and its styling unchanged.
            case R.id.joke_public:
                CalrolinTracker.clickEvent(mActivity, "public_bottom");
                publicJoke();
                break;
        }
    }

    private void publicJoke() {
        // A user counts as logged in only when present with a non-empty user name; MMineFragment
        // uses the same test.
        User user = UserCenter.get().getCurrectUser();
        if (user != null && !TextUtils.isEmpty(user.getUserName())) {
            Intent intent = new Intent(mActivity, JokePublicActivity.class);
            startActivity(intent);
        } else {
            Util.showLoginDialog(mActivity);
        }
    }
}
