// Stands in for RollingTextView's AlignAnimationStrategy (com.yy.mobile.rollingtextview, not on Maven Central): no animation.
package com.yy.mobile.rollingtextview.strategy;

public class AlignAnimationStrategy {
    public enum TextAlignment { Center }

    public AlignAnimationStrategy(TextAlignment alignment) {
    }
}
