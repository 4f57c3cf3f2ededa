/*
 * Shows one joke passed in the launching Intent under the "joke" extra, with its author, badges
 * and counters, below a banner ad. onCreate builds the views first, since initView creates the
 * ViewHolder, and only then reads the extra in initData, because notifyInfo writes into the
 * holder's views. A missing extra shows a toast and leaves the screen. The ViewHolder keeps its
 * own reference to the Joke and changes it locally on each amuse, unamuse, collect or share tap,
 * reports the action through JokeUtil, and repaints through notifyIcon. onActivityResult passes
 * results to the share SDK's SSO handler so that sign-in during sharing can complete.
 */
package com.calrolin.joke.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrolin.joke.R;
import com.calrolin.joke.config.DisplayConstants;
import com.calrolin.joke.data.UserCenter;
import com.calrolin.joke.dialog.ShareDialog;
import com.calrolin.joke.models.Joke;
import com.calrolin.joke.models.User;
import com.calrolin.joke.utils.JokeUtil;
import com.calrolin.joke.utils.ShareUtils;
import com.calrolin.joke.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

public class JokeInfoActivity extends CustomBaseActivity {

    /**
     * Holder for the joke layout on this screen; it is created in initView, so it is null until
     * then.
     */
    ViewHolder viewHolder;
    /**
     * Joke read from the Intent; the holder keeps its own reference to this same object.
     */
    Joke joke;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_joke_info);
        // initView must run before initData, because initData calls viewHolder.notifyInfo, which
        // would otherwise hit a null holder.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // The holder looks up all its child views under item_main_content, so those ids must sit
        // inside that container.
        viewHolder = new ViewHolder(findViewById(R.id.item_main_content));
        loadBannerAds();
        titleTv.setText(R.string.app_name);
    }

    private void loadBannerAds() {
        // The ad container must be a RelativeLayout with id adcontent in activity_joke_info, or
        // this cast fails.
        RelativeLayout adContainer = (RelativeLayout)findViewById(R.id.adcontent);
        BannerView banner = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID","YOUR_GDT_BANNER_POS_ID");
        banner.setRefresh(30);//设置广告刷新频率
        adContainer.addView(banner);//把创建的广告放入RelativeLayout
        banner.loadAD();//载入广告
    }

    @Override
    public void onClick(View v) {
        // Only the left title button is handled here; the joke action icons go to the ViewHolder's
        // own listener instead.
        switch (v.getId()) {
            case R.id.left_btn:
                this.scrollToFinishActivity();
                break;
            default:
                break;
        }
    }

    private void initData() {
        // The extra must be a Serializable Joke; if it is absent, the null branch below runs.
        joke = (Joke)this.getIntent().getSerializableExtra("joke");
        if (joke == null) {
            ToastUtil.show(getString(R.string.open_info_failed));
            this.scrollToFinishActivity();
        } else {
            viewHolder.notifyInfo(joke);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**使用SSO授权必须添加如下代码 */
        final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Binds one Joke to the detail layout and also acts as the click listener for the four action
     * icons; notifyInfo must run before any icon click, because onClick reads the joke field.
     */
    public class ViewHolder implements View.OnClickListener{
        public final View root;
        public final View new_icon;
        public final View hot_icon;
        public final TextView joke_content;
        public final ImageView user_icon;
        public final TextView user_name;
        public final TextView joke_info;
        public final ImageView amuse_icon;
        public final ImageView unamuse_icon;
        public final ImageView collect_icon;
        public final ImageView share_icon;
        private Joke joke;

        public ViewHolder(View root) {
            // new_icon and hot_icon stay plain Views because only their visibility is ever
            // changed.
            this.new_icon = root.findViewById(R.id.new_icon);
            this.hot_icon = root.findViewById(R.id.hot_icon);
            this.joke_content = (TextView)root.findViewById(R.id.joke_content);
            this.user_icon = (ImageView)root.findViewById(R.id.user_icon);
            this.user_name = (TextView)root.findViewById(R.id.user_name);
            this.joke_info = (TextView)root.findViewById(R.id.joke_info);
            this.amuse_icon = (ImageView)root.findViewById(R.id.amuse_icon);
            this.unamuse_icon = (ImageView)root.findViewById(R.id.unamuse_icon);
            this.collect_icon = (ImageView)root.findViewById(R.id.collect_icon);
            this.share_icon = (ImageView)root.findViewById(R.id.share_icon);
            amuse_icon.setOnClickListener(this);
            unamuse_icon.setOnClickListener(this);
            collect_icon.setOnClickListener(this);
            share_icon.setOnClickListener(this);
            this.root = root;
        }

        private void notifyInfo(Joke joke) {
            this.joke = joke;
            joke_content.setText(joke.getContent());
            // Both badges are hidden first so that rebinding a joke never leaves a stale badge
            // showing; each is then shown only if its flag is set, so a joke can show both.
            hot_icon.setVisibility(View.GONE);
            new_icon.setVisibility(View.GONE);
            if (joke.isNew()) {
                new_icon.setVisibility(View.VISIBLE);
            }
            if (joke.isHot()) {
                hot_icon.setVisibility(View.VISIBLE);
            }
            User user = joke.getOwner();
            // With no owner, the name and avatar views keep whatever the layout already holds.
            if (user != null) {
                user_name.setText(user.getUserName());
                ImageLoader.getInstance().displayImage(user.getFaceImgUrl(),user_icon, DisplayConstants.getDefaultFaceImageOption());
            }
            notifyIcon();
        }

        private void notifyIcon(){
            // Counter text; for example, 3 amused, 1 collected and 0 shared gives "好笑 3   收藏 1
            // 分享 0". The unamuse count is not part of it.
            joke_info.setText("好笑 " + joke.getAmuseNum() + "   收藏 " + joke.getCollectNum() +"   分享 " + joke.getShareNum());
            // Each icon takes its selected drawable when its flag is set and its normal one
            // otherwise, so calling this after any flag change keeps the icons and the text in
            // step.
            if (joke.isAmuse()) {
                amuse_icon.setImageResource(R.drawable.amuse_selected);
            } else {
                amuse_icon.setImageResource(R.drawable.amuse_nomal);
            }

            if (joke.isUnAmuse()) {
                unamuse_icon.setImageResource(R.drawable.unamuse_focuse);
            } else {
                unamuse_icon.setImageResource(R.drawable.unamuse_nomal);
            }

            if (joke.isCollect()) {
                collect_icon.setImageResource(R.drawable.collect_focus);
            } else {
                collect_icon.setImageResource(R.drawable.collect_nomal);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.amuse_icon:
                    // Amuse is one-way: only the first tap sets the flag, adds one (for example 12
                    // to 13) and reports to the server; later taps only repaint.
                    if (!joke.isAmuse()) {
                        joke.setIsAmuse(true);
                        joke.setAmuseNum(joke.getAmuseNum() + 1);
                        // 提交服务器请求
                        JokeUtil.amuseJoke(joke.getId());
                    }
                    notifyIcon();
                    break;
                case R.id.unamuse_icon:
                    // Unamuse follows the same one-way pattern; its count changes on the joke but
                    // does not appear in joke_info.
                    if (!joke.isUnAmuse()) {
                        joke.setIsUnAmuse(true);
                        joke.setUnamuseNum(joke.getUnamuseNum() + 1);
                        // 提交服务器请求
                        JokeUtil.unAmuseJoke(joke.getId());
                    }
                    notifyIcon();
                    break;
                case R.id.collect_icon:
                    // Collect also sends the auth key from UserCenter along with the joke id.
                    if (!joke.isCollect()) {
                        joke.setIsCollect(true);
                        joke.setCollectNum(joke.getCollectNum() + 1);
                        // 提交服务器请求
                        JokeUtil.collectJoke(JokeInfoActivity.this, UserCenter.get().getAuthKey(), joke.getId());
                    }
                    notifyIcon();
                    break;
                case R.id.share_icon:
                    // 调用分享sdk 同时自增分享数
                    JokeUtil.shareJoke(joke.getId());
                    // Share has no flag, unlike the other actions, so every tap adds one more, and
                    // the count rises before the dialog is shown.
                    joke.setShareNum(joke.getShareNum() + 1);
                    notifyIcon();

                    // The share model takes the app name as its title, a fixed image address, the
                    // joke text and the joke's own share URL.
                    ShareUtils.ShareContentModel shareContentModel = new ShareUtils.ShareContentModel();
                    shareContentModel.title = JokeInfoActivity.this.getString(R.string.app_name);
                    shareContentModel.imgUrl = "https://static.joke.example:86/static/img/xiaohua.png";
                    shareContentModel.content = joke.getContent();
                    shareContentModel.targetUrl = joke.getShareUrl();
                    ShareDialog dialog = new ShareDialog(JokeInfoActivity.this, shareContentModel);
                    dialog.show();
                    break;
                default:
                    break;
            }
        }
    }
}
