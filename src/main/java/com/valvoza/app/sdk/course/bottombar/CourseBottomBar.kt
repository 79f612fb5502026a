package com.valvoza.app.sdk.course.bottombar

import android.widget.TextView

/** A course page's bottom bar: reply box, comment count, and the share, catalogue and comment entries. */
interface CourseBottomBar {
    fun setShareVisible(visible: Boolean)
    fun setOnShareClickListener(action: () -> Unit)
    fun getReplyBox(): TextView
    fun setCommentCount(count: Int)
    fun setOnCatalogClickListener(action: () -> Unit)
    fun setOnCommentClickListener(action: () -> Unit)
    fun setCatalogVisible(visible: Boolean)
}
