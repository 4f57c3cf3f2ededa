/*
 * TextView that animates loading dots. showAndPlay posts the view itself as a Runnable; each run
 * shows the next dot count and posts itself again 400 ms later, until hideAndStop removes the
 * pending callback.
 */
package com.calrolin.joke.view.dots;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 加载中的跳动圆点："." ".." "..." 循环
 */
public class DotsTextView extends TextView implements Runnable {

    private boolean playing;
    private int dots;

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showAndPlay() {
        setVisibility(VISIBLE);
        // The playing flag stops a repeated call from posting a second runnable, which would
        // double the speed.
        if (!playing) {
            playing = true;
            post(this);
        }
    }

    public void hideAndStop() {
        playing = false;
        removeCallbacks(this);
        setVisibility(GONE);
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void run() {
        // dots cycles 1, 2, 3, 1 and so on; since it starts at 0, the first run shows one dot.
        dots = dots % 3 + 1;
        setText("...".substring(0, dots));
        postDelayed(this, 400);
    }
}
