/*
 * Renders one question row: the question text, a line naming the asker and the answerer, the price
 * with a yen sign, and the asker's avatar with rounded corners. Tapping the row first logs an
 * analytics click and then passes the question to the callback. The holder caches its four views,
 * and each bind fills them.
 */
package com.valvoza.student.ui.learning.center.binder.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.string
import app.analytics.trackClickOther
import app.course.link.model.HomeResponse
import ui.dpToPx
import com.valvoza.student.ui.learning.center.R
import app.shop.homepage.interaction.InteractionItem
import me.drakeet.multitype.ItemViewBinder

class QuestionsBinder : ItemViewBinder<InteractionItem, QuestionsBinder.Holder>() {
    /**
     * Receives item.question, which can be null.
     */
    var onItemClick: ((item: HomeResponse.Data.Question?) -> Unit)? = null

    override fun onBindViewHolder(holder: Holder, item: InteractionItem) {
        holder.apply {
            // When there is no question, the views keep their previous content, but the row stays
            // clickable.
            item.question?.let {
                titleView.text = it.content
                // The format arguments are supplied in order: asker first, then answerer.
                infoView.text = String.format(
                    string(R.string.learning_center_interaction_question_to),
                    it.questionerName, it.answererName
                )
                // For a price of 9.9 this produces "¥9.9", with the price printed through its
                // string form.
                countView.text = "${"\u00A5"}${it.price}"
                // A placeholder shows until the avatar loads, and the corner radius is 4 dp
                // converted to pixels.
                imageView.loadImage(
                    model = it.questionerAvatar,
                    placeholder = R.mipmap.appui_def_image_rect,
                    radius = dpToPx(4f)
                )
            }
            itemView.onClick {
                // The event is tracked even when no callback is set, because tracking runs before
                // the callback.
                trackClickOther(
                    "page_id" to "C#app#raldanix#interact_tools",
                    "page_name" to "互动工具页",
                    "page_path" to "C端#APP#学习中心#互动工具页",
                    "resource_type" to "问答"
                )
                onItemClick?.invoke(item.question)
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val view =
            inflater.inflate(R.layout.learning_center_interaction_question_item, parent, false)
        return Holder(view)
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val infoView: TextView = itemView.findViewById(R.id.tv_question_info)
        val countView: TextView = itemView.findViewById(R.id.tv_count)
        val imageView: ImageView = itemView.findViewById(R.id.iv_image)
    }
}
