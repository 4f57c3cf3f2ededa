/*
 * Minimal screen that sets its layout and title and closes when the left title button is tapped;
 * onClick acts on no other view id.
 */
package com.calrolin.joke.activities;

import android.os.Bundle;
import android.view.View;

import com.calrolin.joke.R;

public class TemplateActivity extends CustomBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        titleTv.setText(R.string.template);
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
