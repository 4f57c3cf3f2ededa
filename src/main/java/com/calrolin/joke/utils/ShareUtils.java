/*
 * Each share target takes a ShareContentModel and does one of three things: posts through the
 * Umeng social service to one platform, copies the target URL to the clipboard, or opens the
 * system share chooser. The platform targets all go through postShare, which sets the shared text
 * to the content plus the link and shows a toast only when Umeng reports a failure. Copy-link is
 * the only target that returns false, and it does so when there is no link.
 */
package com.calrolin.joke.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calrolin.joke.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.StatusCode;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Share targets of ShareDialog; each returns whether the dialog may close.
 */
public class ShareUtils {

    /**
     * initShare and postShare both ask the factory for the service under this descriptor.
     */
    private static final String DESCRIPTOR = "com.umeng.share";

    /**
     * The caller fills this holder. title serves as the subject and label, and content and
     * targetUrl are joined with one space to form the shared text.
     */
    public static class ShareContentModel {
        public String title;
        public String imgUrl;
        public String content;
        public String targetUrl;
    }

    public static void initShare(Activity activity) {
        UMServiceFactory.getUMSocialService(DESCRIPTOR);
    }

    public static boolean shareToWechatGroup(Context context, ShareContentModel model) {
        // The group target posts to the WEIXIN_CIRCLE platform, and the friend target posts to
        // WEIXIN.
        return postShare(context, model, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public static boolean shareToWechatFriend(Context context, ShareContentModel model) {
        return postShare(context, model, SHARE_MEDIA.WEIXIN);
    }

    public static boolean shareToQQFriend(Context context, ShareContentModel model) {
        return postShare(context, model, SHARE_MEDIA.QQ);
    }

    public static boolean shareToWebo(Context context, ShareContentModel model) {
        return postShare(context, model, SHARE_MEDIA.SINA);
    }

    public static boolean shareToQQZone(Context context, ShareContentModel model) {
        return postShare(context, model, SHARE_MEDIA.QZONE);
    }

    /**
     * 复制链接到剪贴板
     */
    public static boolean shareToCopyLink(Context context, ShareContentModel model) {
        // TextUtils.isEmpty treats a null link and an empty link alike, and returning false keeps
        // the dialog open.
        if (TextUtils.isEmpty(model.targetUrl)) {
            ToastUtil.show(context.getString(R.string.share_link_empty));
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The title becomes the clip's label and the URL becomes its text.
        clipboard.setPrimaryClip(ClipData.newPlainText(model.title, model.targetUrl));
        ToastUtil.show(context.getString(R.string.copy_link_success));
        return true;
    }

    /**
     * 系统分享
     */
    public static boolean shareToSys(Context context, ShareContentModel model) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, model.title);
        // For example, content funny and link u give funny u; a null field is written as the text
        // null.
        intent.putExtra(Intent.EXTRA_TEXT, model.content + " " + model.targetUrl);
        // createChooser shows the app picker every time, with the title as its heading.
        context.startActivity(Intent.createChooser(intent, model.title));
        return true;
    }

    private static boolean postShare(final Context context, ShareContentModel model, SHARE_MEDIA media) {
        UMSocialService service = UMServiceFactory.getUMSocialService(DESCRIPTOR);
        service.setShareContent(model.content + " " + model.targetUrl);
        // The post runs asynchronously: the method returns true before onComplete reports the
        // outcome.
        service.postShare(context, media, new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode) {
                // Any code other than the success code shows the unavailable message; success
                // shows nothing.
                if (eCode != StatusCode.ST_CODE_SUCCESSED) {
                    ToastUtil.show(context.getString(R.string.share_unavailable));
                }
            }
        });
        return true;
    }
}
