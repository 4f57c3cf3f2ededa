/*
 * Settings screen with a title and one clear-cache row. Tapping that row empties the image
 * loader's memory and disk caches and shows a success message. The left button closes the screen
 * with the slide-out animation.
 */
package com.calrolin.joke.activities;

import android.os.Bundle;
import android.view.View;

import com.calrolin.joke.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SettingActivity extends CustomBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        titleTv.setText(R.string.setting);
        findViewById(R.id.clear_cache).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn: {
                scrollToFinishActivity();
                break;
            }
            case R.id.clear_cache: {
                // 清除图片的内存和磁盘缓存
                ImageLoader.getInstance().clearMemoryCache();
                // After both caches are cleared, each image is loaded from its source again the
                // next time it is displayed.
                ImageLoader.getInstance().clearDiskCache();
                sendTopMsg(getString(R.string.clear_cache_success));
                break;
            }
            default:
                break;
        }
    }
}
