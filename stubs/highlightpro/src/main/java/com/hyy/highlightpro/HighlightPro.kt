// Stand-in for HighlightPro (com.hyy.highlightpro), not served by the registry: a guide overlay that
// highlights a view with a tips layout. Here nothing is drawn; the calls chain and show() returns.
package com.hyy.highlightpro

import android.app.Activity
import androidx.fragment.app.Fragment
import com.hyy.highlightpro.parameter.HighlightParameter

class HighlightPro private constructor(private val activity: Activity?) {
    private val parameters = mutableListOf<HighlightParameter>()

    companion object {
        @JvmStatic
        fun with(activity: Activity) = HighlightPro(activity)

        @JvmStatic
        fun with(fragment: Fragment) = HighlightPro(fragment.activity)
    }

    fun setHighlightParameter(block: () -> HighlightParameter) = apply { parameters += block() }

    fun setBackgroundColor(color: Int) = this

    fun interceptBackPressed(intercept: Boolean) = this

    fun show() {}
    fun dismiss() {}
}
