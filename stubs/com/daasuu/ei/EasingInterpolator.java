// Stand-in for the EasingInterpolator library, which ShineButton animates with.
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {

    /**
     * The ease is ignored, so every curve here is quart-out.
     */
    public EasingInterpolator(Ease ease) {
    }

    /** Quartic ease-out: fast at the start, slowing to the end. */
    @Override
    public float getInterpolation(float input) {
        float rest = 1 - input;
        return 1 - rest * rest * rest * rest;
    }
}
