// Stands in for romandanylyk's PageIndicatorView (com.rd, not on Maven Central): a text view showing "page / count".
package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class PageIndicatorView extends TextView {
    private int count;
    private int selection;

    public PageIndicatorView(Context context) { super(context); }

    public PageIndicatorView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setCount(int count) {
        this.count = count;
        show();
    }

    public void setSelection(int selection) {
        this.selection = selection;
        show();
    }

    private void show() { setText((selection + 1) + " / " + count); }
}
