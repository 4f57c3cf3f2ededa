/*
 * Inherits all behavior from the Umeng social callback activity and adds nothing.
 */
package com.calrolin.joke.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
