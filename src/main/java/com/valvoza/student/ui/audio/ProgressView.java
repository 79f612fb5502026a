/*
 * Custom view that draws a fixed-radius ring centered in its bounds and, over it, a clockwise arc
 * from twelve o'clock whose length is progress divided by maxProgress of a full turn. Radius,
 * stroke width and the two colors are read from XML attributes once at construction and copied
 * into the paints, so readAttributes must run before initPaints, and nothing updates the paints
 * afterwards.
 */
package com.valvoza.student.ui.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valvoza.shop.ui.R;

public class ProgressView extends View {

    private static final String TAG = "ProgressView";

    private int progress;
    private int maxProgress = 100;
    private float radius;
    private float strokeWidth;

    private int circleColor;
    private int arcColor;

    private Paint arcPaint;//弧线画笔
    private Paint circlePaint;//圆圈画笔

    private RectF arcRect = new RectF();//弧线矩形

    private int centerX, centerY;//圆点坐标

    public ProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
        initPaints();
    }

    private void readAttributes(Context context, AttributeSet attributeSet){

        TypedArray array = context.getTheme().obtainStyledAttributes(
                attributeSet,
                R.styleable.ProgressView,
                0, 0);

        try {
            // Fallbacks are in pixels: 80 for the radius and 10 for the stroke, with white for
            // both colors.
            radius = array.getDimension(R.styleable.ProgressView_radius, 80.0f);
            strokeWidth = array.getDimension(R.styleable.ProgressView_strokeWidth, 10.0f);
            circleColor = array.getColor(R.styleable.ProgressView_circleColor, Color.WHITE);
            arcColor = array.getColor(R.styleable.ProgressView_arcColor, Color.WHITE);
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            array.recycle();
        }
    }

    private void initPaints(){
        //初始化弧线画笔
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

        //初始化圆圈画笔
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void onDraw(Canvas canvas) {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        canvas.drawCircle(centerX, centerY, radius, circlePaint);

        // The ring is drawn first so it shows at zero progress; the arc is skipped for
        // non-positive progress and for a zero maximum, which also avoids dividing by zero.
        if (progress <= 0 || maxProgress == 0){
            return;
        }

        arcRect.left = centerX - radius;
        arcRect.top = centerY - radius;
        // Equivalent to centerX + radius, giving the square that bounds the ring.
        arcRect.right = centerX - radius + 2 * radius;
        arcRect.bottom = centerY - radius + 2 * radius;

        // For example progress 25 of 100 gives 90 degrees; with the start angle of -90 the arc
        // runs from the top to three o'clock.
        float sweepAngle = ((float) progress / maxProgress) * 360; // 进度占据的角度

        try {
            canvas.drawArc(arcRect, -90, sweepAngle, false, arcPaint);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A non-positive maximum is stored as 0, which hides the arc; no redraw is requested, so the
     * change shows at the next redraw.
     */
    public void setMaxProgress(int max){
        if (max <= 0){
            maxProgress = 0;
        } else {
            maxProgress = max;
        }
    }

    public void setProgress(int progress){
        this.progress = progress;
        // postInvalidate lets progress be set from a background thread.
        postInvalidate();
    }
}
