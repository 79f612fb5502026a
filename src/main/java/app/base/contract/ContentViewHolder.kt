package app.base.contract

import android.view.View

interface ContentViewHolder : p.a.a.b {

    /**
     * Always returns getContentView, so setContentView changes what a returns.
     */
    override fun a(): View? = getContentView()

    fun setContentView(contentView: View?)

    fun getContentView(): View?
}
