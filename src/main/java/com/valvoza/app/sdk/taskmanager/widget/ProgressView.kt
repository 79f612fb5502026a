/*
 * Draws a full background ring, with an arc over it that starts at the top and sweeps clockwise in
 * proportion to progress out of maxProgress. The radius, stroke width and colours are read once
 * from XML attributes at construction, and the two stroke paints are built from those fields.
 * setProgress asks for a redraw, while setMaxProgress takes effect only on the next redraw.
 */
package com.valvoza.app.sdk.taskmanager.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.valvoza.app.sdk.taskmanager.R

class ProgressView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private var backgroundPaint: Paint? = null
    private var progressPaint: Paint? = null
    private var radius = 0F
    private var strokeWidth = 0F
    private var backgroundColor = 0
    private var progressColor = 0
    private var centerX = 0
    private var centerY = 0
    private var progress = 0

    private var maxProgress = 100

    /**
     * postInvalidate makes this callable from threads other than the UI thread.
     */
    fun setProgress(progress: Int) {
        this.progress = progress
        postInvalidate()
    }

    fun setMaxProgress(maxProgress: Int) {
        // A non-positive maximum is stored as 0, and onDraw then draws no arc.
        this.maxProgress = when {
            maxProgress <= 0 -> 0
            else -> maxProgress
        }
    }

    init {
        // Attributes must be read before initPaints, which copies the stroke width and colours
        // into the paints.
        readAttributes(context, attrs)
        initPaints()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.ProgressView, 0, 0)
        // When attributes are absent, the defaults are 80 px radius, 10 px stroke and white for
        // both colours.
        radius = a.getDimension(R.styleable.ProgressView_circleRadius, 80f)
        strokeWidth = a.getDimension(R.styleable.ProgressView_strokeWidth, 10f)
        backgroundColor = a.getColor(R.styleable.ProgressView_circleColor, Color.WHITE)
        progressColor = a.getColor(R.styleable.ProgressView_progressColor, Color.WHITE)
        // The TypedArray is recycled once its values are copied out.
        a.recycle()
    }

    private fun initPaints() {
        progressPaint = Paint().apply {
            isAntiAlias = true
            color = progressColor
            style = Paint.Style.STROKE
            strokeWidth = this@ProgressView.strokeWidth
        }
        backgroundPaint = Paint().apply {
            isAntiAlias = true
            color = backgroundColor
            style = Paint.Style.STROKE
            strokeWidth = this@ProgressView.strokeWidth
        }
    }

    /**
     * Reused on every draw, so onDraw allocates no new rectangle.
     */
    private val arcRect = RectF()
    override fun onDraw(canvas: Canvas) {
        // The centre is recomputed on each draw, so it follows size changes.
        centerX = width / 2
        centerY = height / 2

        canvas.drawCircle(centerX.toFloat(), centerY.toFloat(), radius, backgroundPaint!!)

        // A progress of zero or less shows only the background ring.
        if (progress > 0 && maxProgress != 0) {
            arcRect.apply {
                left = centerX - radius
                top = centerY - radius
                // Right and bottom work out to centre plus radius, giving the square that bounds
                // the circle.
                right = (2 * radius + (centerX - radius))
                bottom = (2 * radius + (centerY - radius))
            }

            // For example, progress 25 of 100 gives 90 degrees, a quarter arc running from the top
            // to the right-hand side.
            val sweepAngle = progress.toFloat() / maxProgress * 360
            try {
                canvas.drawArc(arcRect, -90F, sweepAngle, false, progressPaint!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    companion object {
        private const val TAG = "ProgressView"
    }

}
