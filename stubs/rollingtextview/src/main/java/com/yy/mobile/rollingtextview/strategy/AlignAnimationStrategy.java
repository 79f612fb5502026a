// Stand-in for RollingTextView's AlignAnimationStrategy (com.yy.mobile.rollingtextview, not on Maven Central): holds the alignment only.
package com.yy.mobile.rollingtextview.strategy;

public class AlignAnimationStrategy implements CharOrderStrategy {
    public enum TextAlignment { Left, Right, Center }

    public final TextAlignment alignment;

    public AlignAnimationStrategy(TextAlignment alignment) { this.alignment = alignment; }
}
