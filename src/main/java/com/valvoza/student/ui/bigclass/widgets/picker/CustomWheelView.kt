package com.valvoza.student.ui.bigclass.widgets.picker

import android.content.Context
import android.util.AttributeSet
import com.contrarywind.view.WheelView

/** The picker's wheel, turned by pushes (the countdown's ticks) instead of the finger. */
class CustomWheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WheelView(context, attrs) {
    /** A push against the items (negative: forwards) turns the wheel one item on. */
    fun applyImpulse(velocity: Float) {
        if (velocity != 0f) setCurrentItem(currentItem + if (velocity < 0) 1 else -1)
    }

    /** Each push turns the wheel at once, so nothing keeps it turning. */
    fun stopScrolling() = Unit
}
