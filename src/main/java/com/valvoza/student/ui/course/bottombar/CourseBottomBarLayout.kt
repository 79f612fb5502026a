/*
 * Implements the course page's bottom bar as a frame layout that inflates its own children: a
 * reply box, comment count, comment button, share and catalog buttons. Click listeners are
 * attached once at construction and forward to nullable actions that callers supply later through
 * the setters. Until an action is set, its click does nothing, and a later call replaces the
 * earlier action. Comment counts are shown in a compact, capped form.
 */
package com.valvoza.student.ui.course.bottombar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.qmuiteam.qmui.layout.QMUIFrameLayout
import com.valvoza.app.sdk.course.bottombar.CourseBottomBar
import app.ext2.applyFont
import app.ext2.onClick
import app.ext2.setVisible
import com.valvoza.student.ui.coursedetailpage.R

class CourseBottomBarLayout @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) :
    QMUIFrameLayout(context, attributeSet), CourseBottomBar {
    private val replyBox: TextView
    private val commentCountView: TextView
    private val shareView: View
    private val catalogView: View
    /**
     * These actions stay null until a setter supplies one, and the click handlers invoke them with
     * ?. so unset ones are skipped.
     */
    private var shareAction: (() -> Unit)? = null
    private var catalogAction: (() -> Unit)? = null
    private var commentAction: (() -> Unit)? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot true puts the inflated children inside this frame, which lets the
        // findViewById calls below find them.
        inflater.inflate(R.layout.layout_course_bottom_bar, this, true)
        replyBox = findViewById(R.id.bottom_bar_input)
        commentCountView = findViewById(R.id.comment_total)
        commentCountView.applyFont()
        findViewById<View>(R.id.bottom_bar_comment).onClick { commentAction?.invoke() }
        shareView = findViewById<View>(R.id.bottom_bar_share)
        shareView.onClick { shareAction?.invoke() }
        catalogView = findViewById<View>(R.id.bottom_bar_catalog)
        catalogView.onClick { catalogAction?.invoke() }
    }

    override fun setShareVisible(visible: Boolean) {
        shareView.setVisible(visible)
    }

    override fun setOnShareClickListener(action: () -> Unit) {
        shareAction = action
    }

    override fun getReplyBox(): TextView {
        return replyBox
    }

    override fun setCommentCount(count: Int) {
        // Examples: 0 or -3 gives an empty label, 42 gives "42", and 150 gives "99+".
        when {
            count <= 0 -> {
                commentCountView.text = ""
            }
            count in 1..99 -> {
                commentCountView.text = "$count"
            }
            else -> {
                commentCountView.text = "99+"
            }
        }
    }

    override fun setOnCatalogClickListener(action: () -> Unit) {
        catalogAction = action
    }

    override fun setOnCommentClickListener(action: () -> Unit) {
        commentAction = action
    }

    override fun setCatalogVisible(visible: Boolean) {
        catalogView.setVisible(visible)
    }
}
