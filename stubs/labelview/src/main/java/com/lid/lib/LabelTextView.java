// Stands in for LabelView's LabelTextView (com.lid.lib, linger1216/labelview, not on Maven Central): a TextView whose
// corner label is its text.
package com.lid.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LabelTextView extends TextView {
    public LabelTextView(Context context) { super(context); }

    public LabelTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setLabelText(String text) { setText(text); }
}
