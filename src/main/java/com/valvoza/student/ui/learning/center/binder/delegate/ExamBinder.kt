/*
 * Shows an exam entry in a MultiType-driven RecyclerView list of interaction items.
 * onCreateViewHolder inflates the exam row layout and ExamHolder looks up its title, time and
 * state views once. onBindViewHolder then fills the name and creation date from the item's examRe
 * and wires the click handlers. The row and the state button both forward to the one onItemClick
 * callback that the host assigns.
 */
package com.valvoza.student.ui.learning.center.binder.delegate

import app.ext2.setClickListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.trackClickOther
import app.course.link.model.HomeResponse.Data.ExamRe
import app.ext2.setOnClick
import app.learning.binding.toDateOnly
import com.valvoza.student.ui.learning.center.R
import app.shop.homepage.interaction.InteractionItem
import me.drakeet.multitype.ItemViewBinder

class ExamBinder: ItemViewBinder<InteractionItem, ExamBinder.ExamHolder>() {

    /**
     * Assigned by the host; while null, clicks do nothing. It receives item.examRe as read at
     * click time, which can be null.
     */
    var onItemClick: ((ExamRe?) -> Unit)? = null

    inner class ExamHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val title: TextView = itemView.findViewById(R.id.tv_title)

        val time: TextView = itemView.findViewById(R.id.tv_time)

        val stateButton: Button = itemView.findViewById(R.id.btn_state)
    }

    override fun onBindViewHolder(holder: ExamHolder, item: InteractionItem) {
        val data = item.examRe
        if (data != null) {
            holder.title.text = data.name
            holder.time.text = toDateOnly(data.createdAt)
        }

        // Only a tap on the whole row sends the analytics event tagged with the exam resource
        // type; the state button below calls the callback without tracking.
        holder.itemView.setClickListener {
            holder.trackClickOther(
                "page_id" to "C#app#raldanix#interact_tools",
                "page_name" to "互动工具页",
                "page_path" to "C端#APP#学习中心#互动工具页",
                "resource_type" to "考试"
            )
            onItemClick?.invoke(item.examRe)
        }

        holder.stateButton.setClickListener {
            onItemClick?.invoke(item.examRe)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ExamHolder {
        val view = inflater.inflate(R.layout.learning_center_interaction_exam_item, parent, false)
        return ExamHolder(view)
    }
}
