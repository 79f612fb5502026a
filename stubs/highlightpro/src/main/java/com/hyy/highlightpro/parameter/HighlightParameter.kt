// Stand-in for HighlightPro's parameters (com.hyy.highlightpro.parameter): what to highlight and where the tips go.
package com.hyy.highlightpro.parameter

import android.view.View
import com.hyy.highlightpro.shape.HighlightShape

class HighlightParameter(val highlightView: View?, val tipsViewId: Int, val constraints: List<Constraints>) {
    class Builder {
        private var view: View? = null
        private var tipsViewId = 0
        private var constraints: List<Constraints> = emptyList()
        fun setHighlightView(view: View) = apply { this.view = view }
        fun setTipsViewId(id: Int) = apply { tipsViewId = id }
        /**
         * setTipsView and the margin, shape and padding setters below ignore their argument and
         * return the builder, so build() keeps none of them. In the library, these values shape
         * the overlay.
         */
        fun setTipsView(view: View) = this
        fun setConstraints(constraints: List<Constraints>) = apply { this.constraints = constraints }
        fun setMarginOffset(offset: MarginOffset) = this
        fun setHighlightShape(shape: HighlightShape) = this
        fun setHighlightHorizontalPadding(padding: Float) = this
        fun setHighlightVerticalPadding(padding: Float) = this
        fun build() = HighlightParameter(view, tipsViewId, constraints)
    }
}

class MarginOffset(val start: Int = 0, val top: Int = 0, val end: Int = 0, val bottom: Int = 0)

sealed class Constraints {
    object TopToBottomOfHighlight : Constraints()
    object EndToEndOfHighlight : Constraints()
    object BottomToTopOfHighlight : Constraints()
    object StartToStartOfHighlight : Constraints()

    operator fun plus(other: Constraints): List<Constraints> = listOf(this, other)
}
