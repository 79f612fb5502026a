/*
 * Binds one student row in a forbidden list: avatar, nickname with optional keyword highlight, and
 * an action label. The label reads cancel-forbidden or forbidden depending on the student's
 * current state. setKeyword stores a search term that applies to every later bind. Tapping the
 * label passes the item and its position to the optional listener, and the binder itself changes
 * nothing.
 */
package com.valvoza.teacher.ui.galmenix.common.student.forbidden

import com.valvoza.teacher.ui.galmenix.R

import android.widget.ImageView
import android.widget.TextView
import app.prize.model.StudentItem
import com.valvoza.app.sdk.core.service.consumer.galmenix.model.StudentItemExt
import app.ui.highlightKeyword
import app.ext2.loadImage
import app.ext2.onClick
import com.valvoza.base.theme.ThemeColors
import com.valvoza.base.theme.ThemeHelper
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder

class StudentForbiddenItemBinder(
    private val itemClickListener: ((StudentItem, Int) -> Unit)? = null
) : MultiTypeBinder<StudentItem>(
    com.valvoza.teacher.ui.galmenix.R.layout.item_student_forbidden
) {

    /**
     * An empty keyword turns highlighting off.
     */
    private var keyword: String = ""

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    override fun AdapterHolder.onBindData(data: StudentItem, position: Int) {
        val ivAvatar = containerView?.findViewById<ImageView>(com.valvoza.teacher.ui.galmenix.R.id.studentAvatar)
        // The same default avatar is passed for both fallback image arguments.
        ivAvatar!!.loadImage(
            data.wxAvatar,
            com.valvoza.teacher.ui.galmenix.R.mipmap.default_avatar,
            com.valvoza.teacher.ui.galmenix.R.mipmap.default_avatar,
            skipMemoryCache = false
        )

        val tvName = containerView?.findViewById<TextView>(com.valvoza.teacher.ui.galmenix.R.id.studentName)
        // With a keyword, the highlighted nickname is used. Otherwise null falls through to the
        // plain nickname below.
        var name = if (keyword.isNotEmpty()) {
            data.wxNickname.highlightKeyword(
                ThemeHelper.getColor(com.valvoza.teacher.ui.galmenix.R.color.highlight_keyword),
                keyword
            )
        } else {
            null
        }
        tvName!!.text = name ?: data.wxNickname

        val tvStatus = containerView?.findViewById<TextView>(com.valvoza.teacher.ui.galmenix.R.id.forbiddenAction)
        // The label shows the action opposite to the current state, so a forbidden student shows
        // cancel-forbidden.
        if (StudentItemExt.isForbidden(data)) {
            val text = ThemeColors.getString(com.valvoza.teacher.ui.galmenix.R.string.cancel_forbidden)
            tvStatus!!.text = text
        } else {
            val text = ThemeColors.getString(com.valvoza.teacher.ui.galmenix.R.string.forbidden)
            tvStatus!!.text = text
        }

        // The click handler is reset on each bind and reports the position from that bind. If no
        // listener was given, a tap does nothing.
        tvStatus.onClick {
            itemClickListener?.invoke(data, position)
        }
    }
}
