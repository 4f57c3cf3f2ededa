/*
 * Square-root easing that is fast at both ends and slowest mid-way; for example 0.125 maps to
 * 0.25, 0.5 to 0.5 and 0.875 to 0.75.
 */
package com.handmark.pulltorefresh.library.spots;

import android.view.animation.Interpolator;

class HesitateInterpolator implements Interpolator {

    private static double POW = 0.5;

    @Override
    public float getInterpolation(float input) {
        return input < 0.5f ? (float) (0.5f * Math.pow(2.0f * input, POW)) : (float) (0.5f * -Math.pow(2.0f * (1.0f - input), POW)) + 1;
    }
}
