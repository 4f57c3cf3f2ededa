/*
 * Sets the about screen's title and fills the version line from the version name of the installed
 * package. A tap on the left button closes the screen with the slide-out animation.
 */
package com.calrolin.joke.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrolin.joke.R;

public class AboutUsActivity extends CustomBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        titleTv.setText(R.string.about_us);
        TextView appVersion = (TextView) findViewById(R.id.app_version);
        // If the package lookup fails, the version text stays as the layout defines it.
        try {
            // 版本号取自包信息
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            appVersion.setText(getString(R.string.app_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn: {
                scrollToFinishActivity();
                break;
            }
            default:
                break;
        }
    }
}
