// Stands in for com.ctetin:expandabletextview's ExpandableTextView: the text shows in full (no folding).
package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import com.ctetin.expandabletextviewlibrary.model.ExpandableStatusFix;

public class ExpandableTextView extends TextView {
    private ExpandableStatusFix statusFix;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContent(String content) {
        setText(content);
    }

    public void bind(ExpandableStatusFix statusFix) {
        this.statusFix = statusFix;
    }
}
