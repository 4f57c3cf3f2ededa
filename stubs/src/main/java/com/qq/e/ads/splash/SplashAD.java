// Stand-in for the ad SDK's splash ad: serves no ad.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAD {

    public SplashAD(Activity activity, ViewGroup container, String appId, String posId, SplashADListener listener) {
        // 没有广告：稍后告知 (501 无广告)
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(501));
    }
}
