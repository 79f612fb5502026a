/*
 * Binds a forum tip row by putting the message content into its text view and padding the row in
 * dp.
 */
package bigclass.adapters

import android.widget.TextView
import app.ui.holder.binding.BaseBindingAdapter
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import com.valvoza.student.ui.bigclass.R
import com.valvoza.student.ui.bigclass.im.bean.ChatForumMessage
import ui.dpToPx

/** A tip line in the forum (who came in or left), not a message. */
class ForumEnterTipAdapter : BaseBindingAdapter<ChatForumMessage>() {

    override val layoutId: Int = R.layout.bigclass_item_forum_enter_tip

    override fun LayoutContainerViewHolder.onBindData(data: ChatForumMessage, position: Int) {
        itemView.findViewById<TextView>(R.id.content).text = data.content
        // dpToPx converts each dp value to px; only the row at position 0 gets an 8dp bottom pad,
        // and every other row gets 4dp.
        itemView.setPadding(dpToPx(19f), dpToPx(4f), dpToPx(19f), dpToPx(if (position == 0) 8f else 4f))
    }
}
