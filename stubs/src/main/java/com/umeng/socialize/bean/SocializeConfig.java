// Stand-in for the sharing SDK's config.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    public UMSsoHandler getSsoHandler(int requestCode) {
        // 没有登录处理器
        return null;
    }
}
