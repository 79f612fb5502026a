/*
 * Shifts the drawn text up by the gap between the paint's top and ascent metrics before normal
 * drawing, when fontOffsetEnabled is set.
 */
package com.valvoza.merchant.ui.order.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 将文字向上偏移
 */
public class CustomTextView extends AppCompatTextView {

    /**
     * When false, onDraw draws as a plain AppCompatTextView and never reads the metrics.
     */
    public boolean fontOffsetEnabled = true;

    public Paint.FontMetricsInt fontMetrics;

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (fontOffsetEnabled) {
            // Metrics are read from the current paint on the first enabled draw and reused on
            // every later draw.
            if (fontMetrics == null) {
                fontMetrics = new Paint.FontMetricsInt();
                getPaint().getFontMetricsInt(fontMetrics);
            }
            // top lies at or above ascent, so the offset is zero or negative; top -30 and ascent
            // -26 give -4, lifting the text 4 px.
            canvas.translate(0, fontMetrics.top - fontMetrics.ascent);
        }
        super.onDraw(canvas);
    }
}
