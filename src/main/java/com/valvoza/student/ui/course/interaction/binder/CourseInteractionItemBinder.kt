/*
 * Binds one CourseInteraction row into the course_interaction_item layout for a multi-type
 * adapter. bindData writes the type's label, a count line built from a format string resource and
 * a per-type icon. It then wires a tap on the row container to clickListener. The listener is read
 * when the row is tapped, not when it is bound, so it can be assigned before or after rows are
 * bound.
 */
package com.valvoza.student.ui.course.interaction.binder

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ext2.string
import app.ext2.onClick
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.course.interaction.R
import com.valvoza.student.ui.course.interaction.model.CourseInteraction
import com.valvoza.student.ui.course.interaction.model.InteractionType

class CourseInteractionItemBinder : MultiTypeBinder<CourseInteraction>() {
    override fun getLayoutId() = R.layout.course_interaction_item

    /**
     * Null means taps on rows do nothing.
     */
    var clickListener: ((CourseInteraction) -> Unit)? = null

    /**
     * The var above already produces a JVM setter named setClickListener that takes a function, so
     * without this rename the two declarations would clash on the JVM. Kotlin callers still call
     * this one as setClickListener.
     */
    @JvmName("onItemClick")
    fun setClickListener(listener: (CourseInteraction) -> Unit) {
        clickListener = listener
    }

    override fun bindData(holder: AdapterHolder, data: CourseInteraction, position: Int) {
        holder.containerView.findViewById<TextView>(R.id.interactionTypeName).text = data.type.getLabel()
        // The format string receives the count first and the label second, so its placeholders
        // must take them in that order.
        holder.containerView.findViewById<TextView>(R.id.interactionCount).text =
            string(R.string.course_interaction_count).format(data.count, data.type.getLabel())
        // Each of the eight InteractionType values has its own branch here. A type added later
        // gets no icon set by this binder until it has a branch.
        when (data.type) {
            InteractionType.EXERCISE -> holder.containerView.findViewById<ImageView>(R.id.interactionIcon)
                .setImageResource(R.mipmap.ic_interaction_exercise)
            InteractionType.CARD -> holder.containerView.findViewById<ImageView>(R.id.interactionIcon)
                .setImageResource(R.mipmap.ic_interaction_card)
            InteractionType.QUESTION -> holder.containerView.findViewById<ImageView>(R.id.interactionIcon)
                .setImageResource(R.mipmap.ic_interaction_question)
            InteractionType.EXAM -> holder.containerView.findViewById<ImageView>(R.id.interactionIcon)
                .setImageResource(R.mipmap.ic_interaction_exam)
            InteractionType.COMMUNITY -> holder.containerView.findViewById<ImageView>(R.id.interactionIcon)
                .setImageResource(R.mipmap.ic_interaction_community)
            InteractionType.ACTIVITY -> holder.containerView.findViewById<ImageView>(R.id.interactionIcon)
                .setImageResource(R.mipmap.ic_interaction_activity)
            InteractionType.FORM -> holder.containerView.findViewById<ImageView>(R.id.interactionIcon)
                .setImageResource(R.mipmap.ic_interaction_form)
            InteractionType.PRACTICE -> holder.containerView.findViewById<ImageView>(R.id.interactionIcon)
                .setImageResource(R.mipmap.ic_interaction_practice)
        }
        // clickListener is read inside the lambda, so the latest listener is used at tap time.
        holder.containerView.findViewById<ConstraintLayout>(R.id.courseInteractionItem).onClick { clickListener?.invoke(data) }
    }
}
