// Stand-in for dinuscxj's CircleProgressBar (com.dinuscxj.progressbar): a plain determinate progress bar; the
// formatter of the centre text is kept unused.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgressBar extends ProgressBar {
    public interface ProgressFormatter {
        CharSequence format(int progress, int max);
    }

    private ProgressFormatter formatter;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(false);
    }

    public void setProgressFormatter(ProgressFormatter formatter) {
        this.formatter = formatter;
    }
}
