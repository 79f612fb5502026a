/*
 * Binds the row shown when every circle has been removed. It builds a styled message whose
 * bracketed link calls restoreListener, and the String data is not used.
 */
package com.valvoza.student.ui.circle.binder

import android.widget.TextView
import app.ext2.appendClickableSpan
import app.ext2.appendColoredText
import app.ext2.getResColor
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.circle.R

class CircleEmptyBinder : MultiTypeBinder<String>() {

    private val layoutId = R.layout.item_circle_empty

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun AdapterHolder.onBindData(data: String, position: Int) {
        val textView = containerView.findViewById<TextView>(R.id.title)
        // The following calls append to the existing text, so without this reset a reused view
        // would repeat the message.
        textView.text = ""
        textView.appendColoredText("圈子已全部移除\n点击前往", getResColor(R.color.text_normal))
        textView.appendClickableSpan("<回收站>", getResColor(R.color.text_link), false) {
            restoreListener?.invoke()
        }
        textView.appendColoredText("恢复", getResColor(R.color.text_normal))
    }

    var restoreListener: (() -> Unit)? = null
}
