/*
 * Draws a translucent teal rectangle over the image, rising from the bottom edge to the height
 * last passed to updateView, and repaints on each update.
 */
package com.cytato.liveui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The hand-up button, filled from the bottom up to the given height (px) while the hand is up. */
public class LoadingView extends AppCompatImageView {
    private final Paint paint = new Paint();
    private int fillHeight;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(96, 0, 150, 136));
    }

    public void updateView(int height) {
        fillHeight = height;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fillHeight > 0) {
            // The fill is capped at the view's height: in a 200 px view, 80 gives a band from y
            // 120 to 200, and 500 covers the whole view; zero or less draws nothing.
            canvas.drawRect(0, getHeight() - Math.min(fillHeight, getHeight()), getWidth(), getHeight(), paint);
        }
    }
}
