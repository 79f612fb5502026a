/*
 * Adds one subtitle text view to the ExoPlayer PlayerView, centered at the bottom with side
 * margins and a translucent background. It starts hidden, and callers reach it through the
 * subtitle property to set its text and change its visibility.
 */
package com.valvoza.student.ui.video.view.subtitle

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.blankj.utilcode.util.SizeUtils
import com.google.android.exoplayer2.ui.PlayerView
import com.valvoza.base.ui.widget.shape.ShapeTextView
import org.jetbrains.anko.textColor

class CustomPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PlayerView(context, attrs, defStyleAttr) {

    private val subtitleView: ShapeTextView

    /**
     * Returns the same instance created in init, so any change a caller makes shows on the player
     * at once.
     */
    val subtitle get() = subtitleView

    init {
        subtitleView = ShapeTextView(context).apply {
            // Nothing in this class shows the view, so whoever sets the text must also make it
            // visible.
            visibility = GONE
            setSolidColor(Color.parseColor("#80000000"))
            textColor = Color.WHITE
            textSize = 18f
            gravity = Gravity.CENTER
        }
        // Insert below the player's top overlay views
        val index = childCount - 2
        addView(subtitleView, index, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            setMargins(SizeUtils.dp2px(16f), 0, SizeUtils.dp2px(16f), 0)
            bottomMargin = SizeUtils.dp2px(12f)
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        })
    }
}
