package app.base.contract

import android.view.View
import kotlinx.android.extensions.LayoutContainer

interface ContentViewHolder : LayoutContainer {

    /**
     * Always returns getContentView, so setContentView changes what containerView returns.
     */
    override val containerView: View? get() = getContentView()

    fun setContentView(contentView: View?)

    fun getContentView(): View?
}
