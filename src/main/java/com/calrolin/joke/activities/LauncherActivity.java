/*
 * Splash screen that shows a splash ad and then opens MainActivity. The ad SDK calls back into
 * this activity: a dismissed ad jumps at once, while "no ad" posts message 0 to the handler, which
 * jumps after 3 seconds. onDestroy removes that pending message, so a destroyed launcher never
 * starts MainActivity, and back presses are ignored.
 */
package com.calrolin.joke.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.calrolin.joke.R;
import com.calrolin.joke.utils.LOG;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

public class LauncherActivity extends BaseActivity implements View.OnClickListener,SplashADListener{

    private SplashAD splashAD;
    private ViewGroup container;

    /**
     * Message 0 is the delayed jump; any other message code is ignored.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    jump();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_launcher);
        this.setSwipeBackEnable(false);
        finishOthers(LAUNCHER_FINISH_OTHERS);
        initView();
        initAds();
    }

    private void initAds() {
        container= (ViewGroup)this.findViewById(R.id.splash_container);
        // Creating the SplashAD with this activity as its listener starts the ad flow; the
        // callbacks below then drive the jump.
        splashAD = new SplashAD(this, container, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", this);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    private void jump() {
        this.startActivity(new Intent(this, MainActivity.class));
        // Finishing here takes the launcher off the back stack, so back from MainActivity does not
        // return to it.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // 没有广告时等待中的跳转不再执行
        handler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onADDismissed() {
        jump();
    }

    @Override
    public void onNoAD(int i) {
        LOG.e("no ad flag" + i);
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onADPresent() {

    }
}
