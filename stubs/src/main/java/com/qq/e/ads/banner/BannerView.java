// Stand-in for the ad SDK's banner: stays empty.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void setRefresh(int seconds) {
        // 没有广告可刷新
    }

    public void loadAD() {
        // 没有广告：保持空白
    }
}
