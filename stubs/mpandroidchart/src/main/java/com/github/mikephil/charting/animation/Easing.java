// Stands in for MPAndroidChart's Easing (com.github.PhilJay:MPAndroidChart, served only by JitPack): the easing the
// answer statistics chart animates with.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {
    public interface EasingFunction extends TimeInterpolator {
        @Override
        float getInterpolation(float input);
    }

    public static final EasingFunction EaseOutCubic = input -> {
        float t = input - 1f;
        return t * t * t + 1f;
    };
}
