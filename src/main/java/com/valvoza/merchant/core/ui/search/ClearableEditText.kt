/*
 * An EditText that shows a clear icon in its right compound drawable slot whenever it holds text,
 * and empties itself when that icon is tapped. Focus and text changes both decide whether the icon
 * shows, and the touch check reads the icon back from that same right slot.
 */
package com.valvoza.merchant.core.ui.search

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.appcompat.widget.AppCompatEditText

import com.valvoza.merchant.core.ui.R

/**
 * @Desc 有清除按钮的输入框
 */
class ClearableEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {
    private var clearIcon: Drawable? = resources.getDrawable(R.mipmap.ic_clear)

    /**
     * Keeps the left, top and bottom drawables as they are and swaps only the right one, which is
     * the slot onTouchEvent tests.
     */
    private fun setClearIconVisible(visible: Boolean) {
        setCompoundDrawablesWithIntrinsicBounds(
                compoundDrawables[DRAWABLE_LEFT], compoundDrawables[DRAWABLE_TOP],
                if (visible) clearIcon else null, compoundDrawables[DRAWABLE_BOTTOM]
        )
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        setClearIconVisible(length() > 0)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(text, start, before, count)
        setClearIconVisible(text?.isNotEmpty() ?: false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            if (it.action == MotionEvent.ACTION_UP) {
                // The hit area is the horizontal band the icon fills inside the right padding, and
                // y is not checked. With width 500, paddingRight 20 and a 40 px icon, an up event
                // at x from 440 to 480 clears the text. Clearing fires onTextChanged, which hides
                // the icon, and super still handles the event.
                compoundDrawables[DRAWABLE_RIGHT]?.let { drawableRight ->
                    if (it.x <= width - paddingRight &&
                            it.x >= width - paddingRight - drawableRight.bounds.width()) {
                        setText("")
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    companion object {
        private const val DRAWABLE_LEFT = 0
        private const val DRAWABLE_TOP = 1
        private const val DRAWABLE_RIGHT = 2
        private const val DRAWABLE_BOTTOM = 3
    }
}
