/*
 * Binds one CourseInteractionItem into a row of the interactions list. It fills in the display
 * name, a count from a format string resource and an icon chosen by interaction type. The row's
 * width depends on the mutable fullWidth flag, and a click passes the bound item to the optional
 * clickListener. The owning section changes fullWidth before rebinding, so rows follow the current
 * layout.
 */
package com.valvoza.student.ui.course.interaction

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valvoza.base.theme.ThemeColors
import app.ext2.setOnSafeClick
import app.ext2.setWidth
import ui.dp2px
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.coursedetailpage.CourseDetailRes
import app.course.interaction.CourseInteractionItem
import com.valvoza.student.ui.coursedetailpage.model.InteractionType
import org.jetbrains.anko.imageResource

class CourseInteractionItemBinder(
    var clickListener: ((CourseInteractionItem) -> Unit)? = null,
) : MultiTypeBinder<CourseInteractionItem>() {
    override fun getLayoutId() = CourseDetailRes.layout.item_course_interaction

    /**
     * Read on every bind, so a change only takes effect for rows that are bound again, for example
     * after notifyDataSetChanged.
     */
    var fullWidth = true

    override fun bindData(holder: AdapterHolder, data: CourseInteractionItem, position: Int) {
        holder.containerView.findViewById<TextView>(CourseDetailRes.id.interaction_name).text = data.interactionType.getDisplayName()
        holder.containerView.findViewById<TextView>(CourseDetailRes.id.interaction_count).text =
            ThemeColors.getString(CourseDetailRes.string.interaction_count_format).format(data.interactionCount)

        // This expression has no else branch, so it compiles only while it covers every
        // InteractionType value. Any new type needs a drawable here.
        val iconRes = when (data.interactionType) {
            InteractionType.EXAM -> CourseDetailRes.drawable.ic_interaction_exam
            InteractionType.ACTIVITY -> CourseDetailRes.drawable.ic_interaction_activity
            InteractionType.CARD -> CourseDetailRes.drawable.ic_interaction_card
            InteractionType.COMMUNITY -> CourseDetailRes.drawable.ic_interaction_community
            InteractionType.EXERCISE -> CourseDetailRes.drawable.ic_interaction_exercise
            InteractionType.FORM -> CourseDetailRes.drawable.ic_interaction_form
            InteractionType.PRACTICE -> CourseDetailRes.drawable.ic_interaction_practice
            InteractionType.QUESTION -> CourseDetailRes.drawable.ic_interaction_question
        }
        holder.containerView.findViewById<ImageView>(CourseDetailRes.id.interaction_icon).imageResource = iconRes

        // When true the row matches its parent's width; when false it is fixed at 140dp, converted
        // to pixels.
        holder.itemView.setWidth(if (fullWidth) ViewGroup.LayoutParams.MATCH_PARENT else dp2px(140))
        // The listener is set again on each bind, so a recycled row reports its current item. If
        // clickListener is null, a click does nothing.
        holder.itemView.setOnSafeClick { clickListener?.invoke(data) }
    }
}
