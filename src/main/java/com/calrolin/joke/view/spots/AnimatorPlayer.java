/*
 * Plays a group of animators in a loop. Each pass runs them together in a new AnimatorSet, and
 * onAnimationEnd starts the next pass unless stop() was called. interrupted starts as true, so
 * isPlaying is false until play(). stop() only prevents the next pass; the current one still runs
 * to its end. The parent is held weakly and is used only for logging.
 */
package com.calrolin.joke.view.spots;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import com.calrolin.joke.utils.LOG;

import java.lang.ref.WeakReference;

class AnimatorPlayer extends AnimatorListenerAdapter {

    private WeakReference<Object> parent;
    private Animator[] animators;
    private boolean interrupted = true;

    public AnimatorPlayer(Object parent, Animator[] animators) {
        this.parent = new WeakReference<>(parent);
        this.animators = animators;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
            LOG.e("running"+parent.isEnqueued());
        if (!interrupted) {
            animate();
        }
    }

    public void play() {
        animate();
    }

    public void stop() {
        interrupted = true;
    }

    public boolean isPlaying() {
        return !interrupted;
    }

    private void animate() {
        interrupted = false;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        // Registering this object as the listener is what chains the passes: each set's end calls
        // onAnimationEnd, which calls animate again.
        set.addListener(this);
        set.start();
    }
}
