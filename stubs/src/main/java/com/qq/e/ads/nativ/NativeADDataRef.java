// Stand-in for the ad SDK's native ad data.
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {
    boolean isAPP();

    int getAPPStatus();

    int getProgress();

    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    void onClicked(View view);
}
