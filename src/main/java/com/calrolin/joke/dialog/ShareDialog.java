/*
 * Shows a full-width share sheet with several share targets plus a cancel button, all routed
 * through one onClick. The content view itself dismisses on tap, so touching its background
 * outside the option views closes the sheet. For a share target, onClick first requires a non-null
 * shareContentModel. It then hands the model and the context to the matching ShareUtils method and
 * dismisses only when that method returns true, leaving the sheet open otherwise so another target
 * can be picked.
 */
package com.calrolin.joke.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.calrolin.joke.R;
import com.calrolin.joke.utils.ShareUtils;
import com.calrolin.joke.utils.ToastUtil;

/**
 *
 * 分享对话框
 *
 */
public class ShareDialog extends Dialog implements View.OnClickListener{

    /** contentView*/
    View contentView;


    /** 微信朋友圈*/
    TextView wechatgroup;

    /** 微信好友*/
    TextView wechatfriend;

    /** QQ好友*/
    TextView qqfriend;

    /** 微博*/
    TextView webo;

    /** QQ空间*/
    TextView qqzone;

    /** 复制链接*/
    TextView copylink;

    /** 其他*/
    TextView other;

    /** 取消按钮*/
    BootstrapButton cancelbtn;

    /** 上下文*/
    Context context;

    /** 分享内容*/
    ShareUtils.ShareContentModel shareContentModel;

    /**
     * 构造方法
     * @param context context
     * @param shareContentModel shareContentModel
     */
    public ShareDialog(Context context, ShareUtils.ShareContentModel shareContentModel) {
        super(context, R.style.Default_DialogTheme);
        this.context = context;
        // Stored without a check; a null model is only caught when an option is tapped.
        this.shareContentModel = shareContentModel;

        initView();

        Window window = getWindow();
        // Padding is cleared and the width set to MATCH_PARENT so the sheet spans the screen edge
        // to edge, with its height following the content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置对话框尺寸
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.ShareDialogAnimation);

    }

    /**
     * 初始化View
     */
    private void initView() {

        contentView = View.inflate(context, R.layout.dialog_share_layout, null);
        // Child views with their own click listeners consume their taps, so only taps on uncovered
        // parts of the layout reach this listener and dismiss.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        wechatgroup = (TextView) contentView.findViewById(R.id.wechat_group);
        wechatfriend = (TextView) contentView.findViewById(R.id.wechat_friend);
        qqfriend = (TextView) contentView.findViewById(R.id.qq_friend);
        webo = (TextView) contentView.findViewById(R.id.webo);
        qqzone = (TextView) contentView.findViewById(R.id.qq_zone);
        copylink = (TextView) contentView.findViewById(R.id.copy_link);
        other = (TextView) contentView.findViewById(R.id.other);
        // The cancel control is a BootstrapButton from the Android Bootstrap library, unlike the
        // TextView options, but it shares the same onClick.
        cancelbtn = (BootstrapButton) contentView.findViewById(R.id.cancel_btn);

        wechatgroup.setOnClickListener(this);
        wechatfriend.setOnClickListener(this);
        qqfriend.setOnClickListener(this);
        webo.setOnClickListener(this);
        qqzone.setOnClickListener(this);
        copylink.setOnClickListener(this);
        other.setOnClickListener(this);
        cancelbtn.setOnClickListener(this);

    }

    @Override
    public void show() {
        setContentView(contentView);
        super.show();
    }

    @Override
    public void onClick(View view) {
        // Cancel is handled before the model check, so it always closes the sheet, even with no
        // share content.
        if(R.id.cancel_btn == view.getId()) {
            dismiss();
            return;
        }

        // With no content, any share option shows a fixed toast and closes the sheet instead of
        // calling ShareUtils.
        if(shareContentModel == null) {
            ToastUtil.show("分享信息不完整");
            dismiss();
            return;
        }

        switch (view.getId()) {
            case R.id.wechat_group: //分享到微信朋友圈
                // A false return from ShareUtils keeps the sheet open; the same rule holds for
                // every option below.
                if(ShareUtils.shareToWechatGroup(context, shareContentModel)) {
                    dismiss();
                }
                break;
            case R.id.wechat_friend: //分享到微信好友
                if(ShareUtils.shareToWechatFriend(context, shareContentModel)) {
                    dismiss();
                }
                break;
            case R.id.qq_friend: //分享到QQ好友
                if(ShareUtils.shareToQQFriend(context, shareContentModel)) {
                    dismiss();
                }
                break;
            case R.id.webo: //分享到微博
                if(ShareUtils.shareToWebo(context, shareContentModel)) {
                    dismiss();
                }
                break;
            case R.id.qq_zone: //分享到QQ空间
                if(ShareUtils.shareToQQZone(context, shareContentModel)) {
                    dismiss();
                }
                break;
            case R.id.copy_link: //复制链接
                if(ShareUtils.shareToCopyLink(context, shareContentModel)) {
                    dismiss();
                }
                break;
            // The last option passes the same model to ShareUtils.shareToSys and follows the same
            // dismiss-on-true rule.
            case R.id.other: //分享到其他软件
                if(ShareUtils.shareToSys(context, shareContentModel)) {
                    dismiss();
                }
                break;
        }
    }
}
