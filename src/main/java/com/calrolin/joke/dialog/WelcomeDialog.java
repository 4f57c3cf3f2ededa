/*
 * Shows a one-button notice dialog from a fixed layout. Its title and content views are looked up
 * but never written here, so their text comes from the layout, and the single positive button
 * closes the dialog.
 */
package com.calrolin.joke.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calrolin.joke.R;

/**
 *
 * 欢迎对话框
 *
 */
public class WelcomeDialog extends Dialog {

    /** contentView*/
    View contentView;

    /** 对话框标题*/
    TextView dialogtitle;

    /** 对话框内容*/
    TextView dialogcontent;

    /** 肯定按钮，点击关闭对话框*/
    TextView positive;

    /** 当前上下文*/
    Context context;

    /**
     * 构造方法
     * @param context context
     */
    public WelcomeDialog(Context context) {
        super(context, R.style.Default_DialogTheme);
        this.context = context;

        initView();

        getWindow().setWindowAnimations(R.style.DialogAnimation);

    }

    /**
     * 初始化View
     */
    private void initView() {

        contentView = View.inflate(context, R.layout.dialog_welcome_layout, null);

        dialogtitle = (TextView) contentView.findViewById(R.id.dialog_title);
        dialogcontent = (TextView) contentView.findViewById(R.id.dialog_content);
        positive = (TextView) contentView.findViewById(R.id.positive);

        // Dismissal is wired here, so callers need no listener to close the dialog, unlike
        // DefaultDialog.
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


    }

    @Override
    public void show() {
        // The view built in the constructor is attached on each show.
        setContentView(contentView);
        super.show();
    }

}
