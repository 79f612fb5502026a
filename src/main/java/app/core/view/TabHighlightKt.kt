/*
 * Posts to the tab layout's queue and then recolours every tab title, using the selected colour
 * only at position. With textBold 1, only the selected tab is fake-bold; with 2, setFakeBold runs
 * on every tab; any other value clears bold.
 */
package app.core.view

import app.ext2.setFakeBold
import com.flyco.tablayout.SlidingTabLayout
import org.jetbrains.anko.textColor

/**
 * 高亮指定position
 */
fun SlidingTabLayout.highlight(position: Int = 0, selectedSize: Float = 0f, unselectedSize: Float = 0f) {
    post {
        val textView = (0 until tabCount).map { getTitleView(it) }
        textView.forEachIndexed { index, view ->
            val isSelected = index == position
            view.textColor = if (isSelected) textSelectColor else textUnselectColor
            when (textBold) {
                1 -> view.paint.isFakeBoldText = isSelected
                2 -> view.setFakeBold()
                else -> view.paint.isFakeBoldText = false
            }

            // Sizes change only when both are nonzero, so the default zeros keep the current text
            // sizes.
            if (selectedSize != 0f && unselectedSize != 0f) {
                view.textSize = if (isSelected) selectedSize else unselectedSize
            }
        }
    }
}
