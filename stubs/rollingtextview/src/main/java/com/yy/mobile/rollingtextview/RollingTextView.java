// Stands in for RollingTextView (com.yy.mobile.rollingtextview, not on Maven Central): a TextView that shows the target text at once.
package com.yy.mobile.rollingtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.TextView;
import com.yy.mobile.rollingtextview.strategy.AlignAnimationStrategy;

public class RollingTextView extends TextView {
    public RollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCharStrategy(AlignAnimationStrategy strategy) {
    }

    public void addCharOrder(CharSequence order) {
    }

    public void setAnimationInterpolator(Interpolator interpolator) {
    }
}
