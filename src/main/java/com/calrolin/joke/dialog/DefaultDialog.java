/*
 * Provides a reusable confirm dialog whose title, message and two button texts are set by the
 * caller before show(). The layout is inflated once in the constructor and attached in show().
 * Clicking a button does nothing and does not close the dialog unless the caller registers
 * listeners through onNegative and onPositive, and those listeners must call dismiss() themselves.
 */
package com.calrolin.joke.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calrolin.joke.R;

/**
 *
 * 默认对话框，可以设置title和content，并提供点击两侧的按钮来响应事件
 *
 */
public class DefaultDialog extends Dialog {

    /** contentView*/
    View contentView;

    /** 对话框标题*/
    TextView dialogtitle;

    /** 对话框内容*/
    TextView dialogcontent;

    /** 左侧否定按钮*/
    TextView negative;

    /** 右侧肯定按钮*/
    TextView positive;

    /** 当前上下文*/
    Context context;

    /**
     * 构造方法
     * @param context context
     */
    public DefaultDialog(Context context) {
        super(context, R.style.Default_DialogTheme);
        this.context = context;
        initView();
        getWindow().setWindowAnimations(R.style.DialogAnimation);
    }

    /**
     * 初始化View
     */
    private void initView() {

        contentView = View.inflate(context, R.layout.dialog_default_layout, null);

        dialogtitle = (TextView) contentView.findViewById(R.id.dialog_title);
        dialogcontent = (TextView) contentView.findViewById(R.id.dialog_content);
        negative = (TextView) contentView.findViewById(R.id.negative);
        positive = (TextView) contentView.findViewById(R.id.positive);

    }

    /**
     * GONE removes the negative button from the layout, leaving only the positive one; nothing
     * here makes it visible again.
     */
    public void disableNegative() {
        negative.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        setContentView(contentView);
        super.show();
    }

    /**
     * 设置标题
     * @param title title
     */
    public void setTitle(String title) {
        // This overloads rather than overrides Dialog.setTitle(CharSequence), so only String
        // arguments land in the layout's title view.
        dialogtitle.setText(title);
    }

    /**
     * 设置内容
     * @param title title
     */
    public void setMessage(CharSequence title) {
        dialogcontent.setText(title);
    }

    /**
     * 设置否定按钮文本
     * @param text text
     */
    public void setNegativeText(String text) {
        negative.setText(text);
    }

    /**
     * 设置肯定按钮文本
     * @param text text
     */
    public void setPositiveText(String text) {
        positive.setText(text);
    }

    /**
     *
     * @param onClickListener 左侧否定按钮点击事件
     */
    public void onNegative(View.OnClickListener onClickListener) {
        // Replaces any earlier listener on the left button; it does not dismiss by itself.
        negative.setOnClickListener(onClickListener);
    }

    /**
     *
     * @param onClickListener 右侧肯定按钮点击事件
     */
    public void onPositive(View.OnClickListener onClickListener) {
        // Same rule for the right button: the listener decides whether the dialog closes.
        positive.setOnClickListener(onClickListener);
    }

}
