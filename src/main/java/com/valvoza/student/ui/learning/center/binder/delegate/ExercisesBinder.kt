/*
 * Shows an exercise entry in a MultiType-driven RecyclerView list of interaction items.
 * onCreateViewHolder inflates the exercise row, and ExercisesHolder looks up its title, time and
 * state views. onBindViewHolder fills the title and creation date from the item's exercises data
 * and picks one of three state-button styles from the answered and reviewed flags. The row and the
 * state button both forward to the onItemClick callback that the host assigns.
 */
package com.valvoza.student.ui.learning.center.binder.delegate

import app.ext2.setClickListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.analytics.trackClickOther
import app.course.link.model.HomeResponse.Data.Exercise
import app.ext2.holderColor
import app.ext2.holderString
import app.ext2.setOnClick
import app.learning.binding.toDateOnly
import com.valvoza.student.ui.learning.center.R
import app.shop.homepage.interaction.InteractionItem
import com.blankj.utilcode.util.ResourceUtils
import me.drakeet.multitype.ItemViewBinder
import org.jetbrains.anko.textColor

class ExercisesBinder: ItemViewBinder<InteractionItem, ExercisesBinder.ExercisesHolder>() {

    /**
     * Assigned by the host; while null, clicks do nothing. It gets item.exercises as read at click
     * time, which may be null.
     */
    var onItemClick: ((Exercise?) -> Unit)? = null

    inner class ExercisesHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val title: TextView = itemView.findViewById(R.id.tv_title)

        val time: TextView = itemView.findViewById(R.id.tv_time)

        val stateButton: TextView = itemView.findViewById(R.id.btn_state)
    }

    override fun onBindViewHolder(holder: ExercisesHolder, item: InteractionItem) {
        val data = item.exercises
        if (data != null) {
            holder.title.text = data.title
            holder.time.text = toDateOnly(data.createdAt)
            // j0.b0 sets the state button's text colour
            if (data.isAnswered == true) {
                if (data.isReviewed == true) {
                    // Background, text and text colour are all set in every branch, so a recycled
                    // holder never keeps an earlier row's mix of styles.
                    holder.stateButton.background =  ResourceUtils.getDrawable(R.drawable.learning_center_btn_exercises)
                    holder.stateButton.text = holder.holderString(R.string.learning_center_interaction_exercise_view)
                    holder.stateButton.textColor = holder.holderColor(R.color.blue)
                } else {
                    holder.stateButton.background =  ResourceUtils.getDrawable(R.drawable.learning_center_btn_normal)
                    holder.stateButton.text = holder.holderString(R.string.learning_center_interaction_exercise_wait)
                    holder.stateButton.textColor = holder.holderColor(R.color.learning_center_nor_text_color)
                }
            } else {
                holder.stateButton.background =  ResourceUtils.getDrawable(R.drawable.learning_center_btn_selected)
                holder.stateButton.text = holder.holderString(R.string.learning_center_interaction_exercise_go_finish)
                holder.stateButton.textColor = holder.holderColor(R.color.white)
            }
        }

        // Only a row tap sends the analytics event tagged with the exercise resource type; a tap
        // on the state button skips tracking.
        holder.itemView.setClickListener {
            holder.trackClickOther(
                "page_id" to "C#app#raldanix#interact_tools",
                "page_name" to "互动工具页",
                "page_path" to "C端#APP#学习中心#互动工具页",
                "resource_type" to "作业"
            )
            onItemClick?.invoke(item.exercises)
        }

        holder.stateButton.setClickListener {
            onItemClick?.invoke(item.exercises)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ExercisesHolder {
        // attachToRoot is false because the RecyclerView adds the view itself; parent is passed
        // only so the layout params are resolved.
        val view = inflater.inflate(R.layout.learning_center_interaction_exercises_item, parent, false)
        return ExercisesHolder(view)
    }
}
