// Stands in for MPAndroidChart's BarChart (com.github.PhilJay:MPAndroidChart 3.x, served only by JitPack): a view
// that draws one bar per entry in its data set's colours, the value labels through the data set's value formatter
// and the x labels through the x axis's formatter; the touch, drag and zoom settings are kept (nothing here zooms).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class BarChart extends View {
    private Description mDescription = new Description();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private BarData mData;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom = false;
    private boolean mDoubleTapToZoom = true;
    private boolean mDrawGridBackground = false;
    private boolean mDrawBarShadow = false;
    private boolean mFitBars = false;
    private float mExtraBottomOffset = 0f;
    private float mPhaseY = 1f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) { super(context); }

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public BarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public Description getDescription() { return mDescription; }

    public void setDescription(Description desc) { mDescription = desc; }

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public Legend getLegend() { return mLegend; }

    public BarData getData() { return mData; }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }

    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }

    public boolean isDragEnabled() { return mDragEnabled; }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }

    public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoom = enabled; }

    public boolean isDoubleTapToZoomEnabled() { return mDoubleTapToZoom; }

    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }

    public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }

    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        invalidate();
    }

    /** Extra space below the chart, in dp, as the library takes it. */
    public void setExtraBottomOffset(float offset) { mExtraBottomOffset = offset; }

    public float getExtraBottomOffset() { return mExtraBottomOffset; }

    /** The bars grow from the bottom over the duration. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            mPhaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private float dp(float value) { return value * getResources().getDisplayMetrics().density; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSets().isEmpty()) return;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMax = 0f;
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) return;
        float half = mFitBars ? mData.getBarWidth() / 2f : 0.5f;
        xMin -= half;
        xMax += half;
        float yMin = 0f;
        yMax = yMax <= yMin ? yMin + 1f : yMax * 1.1f;

        mPaint.setTextSize(dp(10f));
        float labelHeight = mPaint.getFontSpacing();
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + dp(17f);
        float bottom = getHeight() - getPaddingBottom() - dp(mExtraBottomOffset)
                - (mXAxis.isEnabled() ? labelHeight : 0f);
        if (right <= left || bottom <= top) return;
        float xScale = (right - left) / (xMax - xMin);
        float yScale = (bottom - top) / (yMax - yMin);

        for (BarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getValues().size(); i++) {
                BarEntry e = set.getValues().get(i);
                float cx = left + (e.getX() - xMin) * xScale;
                float w = mData.getBarWidth() * xScale / 2f;
                float barTop = bottom - (e.getY() - yMin) * yScale * mPhaseY;
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(cx - w, barTop, cx + w, bottom, mPaint);
                if (set.isDrawValuesEnabled()) {
                    ValueFormatter f = set.getValueFormatter();
                    String text = f != null ? f.getFormattedValue(e.getY()) : String.valueOf(e.getY());
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(dp(set.getValueTextSize()));
                    mPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(text, cx, barTop - dp(4f), mPaint);
                }
            }
        }

        if (!mXAxis.isEnabled()) return;
        mPaint.setTextSize(dp(10f));
        mPaint.setTextAlign(Paint.Align.CENTER);
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(mXAxis.getAxisLineColor());
            canvas.drawLine(left, bottom, right, bottom, mPaint);
        }
        BarDataSet first = mData.getDataSets().get(0);
        for (BarEntry e : first.getValues()) {
            float cx = left + (e.getX() - xMin) * xScale;
            if (mXAxis.isDrawLabelsEnabled()) {
                ValueFormatter f = mXAxis.getValueFormatter();
                String text = f != null ? f.getAxisLabel(e.getX(), mXAxis) : String.valueOf(e.getX());
                mPaint.setColor(mXAxis.getTextColor());
                canvas.drawText(text, cx, bottom + labelHeight, mPaint);
            }
        }
    }
}
