/*
 * Puts the ViewKt extensions in an object so callers can write ViewUtils.visible(view). Each
 * method forwards to its extension and accepts a null view, doing nothing for it.
 */
package app.ext2

import android.view.View

/** The view helpers of ViewKt in the object form that callers name. */
object ViewUtils {
    fun visible(view: View?) { view?.visible() }

    fun gone(view: View?) { view?.gone() }

    fun invisible(view: View?) { view?.invisible() }

    fun show(view: View?) = visible(view)

    fun hide(view: View?) = gone(view)

    fun setVisible(view: View?, visible: Boolean) { view?.setVisible(visible) }

    /**
     * A null view counts as not visible.
     */
    fun isVisible(view: View?) = view?.isShow == true

    fun setWidth(view: View?, width: Int) { view?.setLayoutWidth(width) }

    fun setMargins(view: View?, left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
        view?.setMargins(left, top, right, bottom)
    }

    fun <T : View> onClick(view: T?, action: (T) -> Unit) { view?.onClick(action) }

    fun <T : View> setOnClick(view: T?, action: (T) -> Unit) = onClick(view, action)

    fun <T : View> setOnClickListener(view: T?, action: (T) -> Unit) = onClick(view, action)

    fun <T : View> setClickListener(view: T?, action: (T) -> Unit) = onClick(view, action)

    fun <T : View> click(view: T?, action: (T) -> Unit) = onClick(view, action)
}
