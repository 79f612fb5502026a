// Stands in for ZzHorizontalProgressBar (me.zhouzhuo.zzhorizontalprogressbar, not on Maven Central): a horizontal
// progress bar with a max and a progress.
package me.zhouzhuo.zzhorizontalprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ZzHorizontalProgressBar extends ProgressBar {
    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
