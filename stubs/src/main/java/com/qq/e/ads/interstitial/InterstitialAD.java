// Stand-in for the ad SDK's interstitial ad: serves no ad.
package com.qq.e.ads.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAD {
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        // 没有广告：稍后告知 (501 无广告)
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(501));
    }

    public void showAsPopupWindow() {
        // 没有可展示的广告，直接关闭
        listener.onADClosed();
    }
}
