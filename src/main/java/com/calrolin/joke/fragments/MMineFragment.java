/*
 * Shows the user's profile area and a menu of buttons, each of which opens its own activity. On
 * every resume it reads the current user from UserCenter and switches between two states. The
 * logged-in state shows avatar, name, description, the console section and the profile-settings
 * entry. The logged-out state shows the login and register buttons with a placeholder name and the
 * launcher icon. A user counts as logged in when present with a non-empty user name. initView runs
 * in onCreateView, before onResume, so the views exist when notifyUserInfo uses them.
 */
package com.calrolin.joke.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calrolin.joke.MainApp;
import com.calrolin.joke.R;
import com.calrolin.joke.activities.AboutUsActivity;
import com.calrolin.joke.activities.LoginActivity;
import com.calrolin.joke.activities.MineInfoActivity;
import com.calrolin.joke.activities.RegistActivity;
import com.calrolin.joke.activities.SettingActivity;
import com.calrolin.joke.activities.TellUsActivity;
import com.calrolin.joke.activities.UserCollectActivity;
import com.calrolin.joke.activities.UserJokePublicActivity;
import com.calrolin.joke.config.DisplayConstants;
import com.calrolin.joke.data.UserCenter;
import com.calrolin.joke.models.User;
import com.calrolin.joke.utils.LOG;
import com.calrolin.joke.view.CircleImageView;
import com.calrolin.joke.view.SelecteBtn;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MMineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * View fields are set in initView and read by notifyUserInfo and onClick.
     */
    View login_btn;
    View regist_btn;
    SelecteBtn mine_collects;
    SelecteBtn mine_public;
    CircleImageView usericon;
    TextView username;
    TextView userinfo;
    SelecteBtn tallme;
    SelecteBtn aboutus;
    SelecteBtn setting;
    View user_info_setting;
    View mine_console_layout;
    View login_regist_layout;

    public MMineFragment() {
        this.setTitle(MainApp.getInstance().getString(R.string.mine));
    }

    @Override
    protected void initView() {
        LOG.e("oncreateview initview");
        setting = (SelecteBtn) rootView.findViewById(R.id.setting);
        usericon = (CircleImageView) rootView.findViewById(R.id.user_icon);
        username = (TextView) rootView.findViewById(R.id.user_name);
        userinfo = (TextView) rootView.findViewById(R.id.user_desc);
        tallme = (SelecteBtn) rootView.findViewById(R.id.tall_me);
        aboutus = (SelecteBtn) rootView.findViewById(R.id.about_us);
        setting = (SelecteBtn) rootView.findViewById(R.id.setting);
        mine_collects = (SelecteBtn) rootView.findViewById(R.id.mine_collects);
        mine_public = (SelecteBtn) rootView.findViewById(R.id.mine_public);
        login_regist_layout = rootView.findViewById(R.id.login_regist_layout);
        login_btn = rootView.findViewById(R.id.login_btn);
        regist_btn = rootView.findViewById(R.id.regist_btn);
        user_info_setting = rootView.findViewById(R.id.user_info_setting);
        mine_console_layout = rootView.findViewById(R.id.mine_console_layout);
        initTopContentView();

        aboutus.setOnClickListener(this);
        tallme.setOnClickListener(this);
        setting.setOnClickListener(this);
        mine_collects.setOnClickListener(this);
        mine_public.setOnClickListener(this);
        regist_btn.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        user_info_setting.setOnClickListener(this);
    }

    private void initTopContentView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here makes the screen show the current user each time it returns to the
        // foreground, for example after the login screen closes.
        notifyUserInfo(UserCenter.get().getCurrectUser());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_m_mine;
    }

    @Override
    public void onClick(View v) {
        // Each case starts one activity with no extras. The eight ids match the eight views given
        // this listener in initView.
        switch (v.getId()) {
            case R.id.login_btn:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.regist_btn:
                startActivity(new Intent(getActivity(), RegistActivity.class));
                break;
            case R.id.user_info_setting:
                startActivity(new Intent(getActivity(), MineInfoActivity.class));
                break;
            case R.id.mine_collects:
                startActivity(new Intent(getActivity(), UserCollectActivity.class));
                break;
            case R.id.mine_public:
                startActivity(new Intent(getActivity(), UserJokePublicActivity.class));
                break;
            case R.id.tall_me:
                startActivity(new Intent(getActivity(), TellUsActivity.class));
                break;
            case R.id.about_us:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }

    /**
     * Switches between the logged-in and logged-out layout using the same test for a present user
     * with a non-empty name.
     */
    private void notifyUserInfo(User user) {
        //　如果是已经登陆过之后
        if (user != null && !TextUtils.isEmpty(user.getUserName())) {
            mine_console_layout.setVisibility(View.VISIBLE);
            login_regist_layout.setVisibility(View.GONE);
            user_info_setting.setVisibility(View.VISIBLE);
            userinfo.setVisibility(View.VISIBLE);
            // Loads the avatar from its URL with the default face display options.
            ImageLoader.getInstance().displayImage(user.getFaceImgUrl(), usericon, DisplayConstants.getDefaultFaceImageOption());
            username.setText(user.getUserName());

            // An empty description falls back to the unset_selfdesc_tip prompt.
            if (TextUtils.isEmpty(user.getUserDesc())) {
                userinfo.setText(R.string.unset_selfdesc_tip);
            } else {
                userinfo.setText(user.getUserDesc());
            }
        } else {
            // Logged out, either a null user or an empty name: the two visibility groups swap, and
            // the avatar resets to the launcher icon so an image from an earlier login does not
            // remain.
            login_regist_layout.setVisibility(View.VISIBLE);
            username.setText(getString(R.string.unlogined_name));
            userinfo.setVisibility(View.GONE);
            mine_console_layout.setVisibility(View.GONE);
            user_info_setting.setVisibility(View.GONE);
            usericon.setImageResource(R.mipmap.ic_launcher);
        }
    }
}
