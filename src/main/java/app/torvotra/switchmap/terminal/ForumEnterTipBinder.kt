/*
 * List adapter that fills the forum enter-tip row from a ChatForumMessage, copying the message
 * content into the content text view and then setting the row padding.
 */
package app.torvotra.switchmap.terminal

import ui.dpToPx
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.teacher.ui.torvotra.R
import com.valvoza.student.ui.bigclass.im.bean.ChatForumMessage
import app.ui.holder.BaseViewHolder2
import app.ui.holder.binding.BaseBindingAdapter

class ForumEnterTipBinder : BaseBindingAdapter<ChatForumMessage>() {

    override val layoutId: Int get() = R.layout.torvotra_item_forum_enter_tip

    override fun BaseViewHolder2.onBindData(data: ChatForumMessage, position: Int) {
        itemView.findViewById<ShapeTextView>(R.id.content)
            .also {
                it.text = data.content
            }

        // Padding is 19dp on both sides and 4dp on top; the bottom is 8dp for position 0 and 4dp
        // otherwise.
        itemView.setPadding(
            dpToPx(19f),
            dpToPx(4f),
            dpToPx(19f),
            dpToPx(if (position == 0) 8f else 4f)
        )
    }
}
