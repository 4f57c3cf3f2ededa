/*
 * Small activity helpers: a login prompt that opens LoginActivity when confirmed, a system share
 * sheet recommending the app, and a request to a system crop activity that writes the cropped
 * image back into the source uri.
 */
package com.calrolin.joke.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.calrolin.joke.R;
import com.calrolin.joke.activities.LoginActivity;
import com.calrolin.joke.dialog.DefaultDialog;

public class Util {

    /**
     * 提示需要登录，确定后打开登录页
     */
    public static void showLoginDialog(final Activity activity) {
        // Each button dismisses the dialog itself, and the positive button does so before opening
        // the login screen.
        final DefaultDialog dialog = new DefaultDialog(activity);
        dialog.setTitle(activity.getString(R.string.tip));
        dialog.setMessage(activity.getString(R.string.need_login_tip));
        dialog.setPositiveText(activity.getString(R.string.login));
        dialog.setNegativeText(activity.getString(R.string.cancel));
        dialog.onPositive(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        });
        dialog.onNegative(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 通过系统分享把应用推荐给朋友
     */
    public static void shareToFriend(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // share_app_content takes the app name as its format argument.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_content, activity.getString(R.string.app_name)));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_app_title)));
    }

    /**
     * 调用系统裁剪，结果写回原文件
     */
    public static void cropImage(Activity activity, Uri uri, int width, int height, int requestCode) {
        // If no installed activity handles this action, startActivityForResult throws
        // ActivityNotFoundException.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // width and height set both the aspect ratio and the output size in pixels, e.g. 200 and
        // 200 give a square 200x200 crop.
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        // With return-data false, the image is not returned in the result intent. The caller reads
        // the file at uri when onActivityResult arrives with requestCode.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }
}
