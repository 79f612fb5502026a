// Stand-in for RollingTextView (com.yy.mobile.rollingtextview, not on Maven Central): a TextView that shows the new text at once, without the rolling animation.
package com.yy.mobile.rollingtextview;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.yy.mobile.rollingtextview.strategy.CharOrderStrategy;

public class RollingTextView extends AppCompatTextView {
    private TimeInterpolator animationInterpolator;

    public RollingTextView(Context context) { this(context, null); }

    public RollingTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setCharStrategy(CharOrderStrategy strategy) {}

    public void addCharOrder(CharSequence order) {}

    public TimeInterpolator getAnimationInterpolator() { return animationInterpolator; }

    public void setAnimationInterpolator(TimeInterpolator interpolator) { animationInterpolator = interpolator; }
}
