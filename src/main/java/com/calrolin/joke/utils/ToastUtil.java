/*
 * Shows short, centered toasts from the custom toast_default layout, with an optional drawable
 * above the text. The int overload resolves a drawable resource and falls back to a text-only
 * toast if that lookup throws. The String-only overload passes a null drawable.
 */
package com.calrolin.joke.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calrolin.joke.MainApp;
import com.calrolin.joke.R;

public class ToastUtil {

    public static void show(String str){
        show(str,null);
    }

    public static void show(String str,int drawable) {
        try {
            // An unknown resource id throws here; the catch below then shows the text without an
            // icon.
            Drawable draw= MainApp.getInstance().getResources().getDrawable(drawable);
            show(str,draw);
        }catch (Exception e){
            show(str);
        }
    }

    public static void show(String str,Drawable dw) {
        Context context=MainApp.getInstance();
        Toast toast = new Toast(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.toast_default, null);
        TextView tv_toast = (TextView) contentView.findViewById(R.id.toast_content);
        tv_toast.setText(str);
        if (dw != null) {
            // setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
            // applied; the second slot puts the icon above the text.
            dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
            tv_toast.setCompoundDrawables(null, dw, null, null);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(contentView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
