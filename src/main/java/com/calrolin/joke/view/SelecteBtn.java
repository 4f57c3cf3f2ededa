/*
 * A row control inflated from view_select_btn, with an optional left icon, text, a right-side icon
 * or badge, and a bottom line. The constructor reads the styled attributes, applies them and then
 * recycles the TypedArray. tipNum decides whether the right icon or the badge is shown. setPressed
 * hides the bottom line while the row is pressed.
 */
package com.calrolin.joke.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrolin.joke.R;

public class SelecteBtn extends FrameLayout {
    ImageView rightView;
    View bottomLine;
    public SelecteBtn(Context context, AttributeSet attrs){
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_select_btn,this);
        // Every attribute must be read before a.recycle() below, because the array must not be
        // used after that call.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelecteBtn);
        int leftImg=a.getResourceId(R.styleable.SelecteBtn_leftImage,0);
        int rightImg=a.getResourceId(R.styleable.SelecteBtn_rightImage,0);
        String tipNum=a.getString(R.styleable.SelecteBtn_tipNum);

        ImageView leftView= (ImageView) findViewById(R.id.left_img);
        rightView= (ImageView) findViewById(R.id.right_img);
        TextView textView= (TextView) findViewById(R.id.select_text);
        textView.setText(a.getString(R.styleable.SelecteBtn_android_text));
        // Defaults are the text_main color and left gravity when the attributes are absent.
        textView.setTextColor(a.getColor(R.styleable.SelecteBtn_android_textColor, context.getResources().getColor(R.color.text_main)));
        textView.setGravity(a.getInt(R.styleable.SelecteBtn_android_gravity, Gravity.LEFT));
        BadgeView badgeView= (BadgeView) findViewById(R.id.tip_num);
        bottomLine=findViewById(R.id.bottom_line);
        bottomLine.setBackgroundColor(a.getColor(R.styleable.SelecteBtn_lineColor, getResources().getColor(R.color.grey)));
        a.recycle();
        // A missing leftImage yields 0, and GONE then removes the icon's space so the text moves
        // left.
        if(leftImg>0) {
            leftView.setVisibility(View.VISIBLE);
            leftView.setImageResource(leftImg);
        }else{
            leftView.setVisibility(View.GONE);
        }
        // Without tipNum, the badge is INVISIBLE and keeps its space, and the right icon changes
        // only if one was given. With a tipNum, the right icon is hidden and the badge shows the
        // value.
        if(TextUtils.isEmpty(tipNum)){
            if(rightImg>0) {
                rightView.setImageResource(rightImg);
            }
            badgeView.setVisibility(View.INVISIBLE);
        }else{
            rightView.setVisibility(View.INVISIBLE);
            badgeView.setText(tipNum);
        }
    }

    public void setRightImage(int resId){
        try{
            // Any exception is swallowed, leaving the current image in place.
            rightView.setImageResource(resId);
        }catch (Exception e){
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if(pressed) {
            // The line is GONE, not INVISIBLE, while pressed.
            bottomLine.setVisibility(GONE);
        }else{
            bottomLine.setVisibility(VISIBLE);
        }
    }
}
