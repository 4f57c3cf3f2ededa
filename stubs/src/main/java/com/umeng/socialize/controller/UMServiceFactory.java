// Stand-in for the sharing SDK's service factory.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService() {
            private final SocializeConfig config = new SocializeConfig();

            @Override
            public SocializeConfig getConfig() {
                return config;
            }

            @Override
            public void setShareContent(String content) {
                // 不发送分享，内容无需保存
            }

            @Override
            public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
                // 不发送分享，直接告知失败
                listener.onStart();
                // Nothing is shared: the error code is reported at once, in the same call, where
                // the real SDK posts to the platform.
                listener.onComplete(platform, StatusCode.ST_CODE_ERROR);
            }
        };
    }
}
