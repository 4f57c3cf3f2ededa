// Stand-in for the ad SDK's native ads: serves none.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class NativeAD {
    private final NativeAdListener listener;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores count; unlike the real SDK, never loads any ads.
     */
    public void loadAD(int count) {
        // 没有广告：稍后告知 (501 无广告)
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(501));
    }

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(int errorCode);

        void onADStatusChanged(NativeADDataRef ad);
    }
}
