package app.text.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

/**
 * Draws [drawable] in place of the spanned text, as tall as the text line and [widthRatio] times as wide, centred
 * on the line; a positive [padding] leaves that many pixels after it.
 */
class IconSpan(private val drawable: Drawable, private val padding: Int, private val widthRatio: Float) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val height = paint.fontMetricsInt.let { it.descent - it.ascent }
        return (height * widthRatio).toInt() + padding.coerceAtLeast(0)
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val metrics = paint.fontMetricsInt
        val height = metrics.descent - metrics.ascent
        val iconTop = y + metrics.ascent
        drawable.setBounds(x.toInt(), iconTop, x.toInt() + (height * widthRatio).toInt(), iconTop + height)
        drawable.draw(canvas)
    }
}
