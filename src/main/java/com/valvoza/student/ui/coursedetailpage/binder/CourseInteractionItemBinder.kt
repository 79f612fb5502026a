/*
 * Binds one course interaction row in a multi-type list: it fills the title, a count description
 * and a type icon from a CourseInteractionItem, and it forwards taps on the whole row to an
 * optional callback. The host sets itemClickListener, and the adapter runs bindData for each row.
 * The listener is read only when a tap happens.
 */
package com.valvoza.student.ui.coursedetailpage.binder

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvoza.base.theme.ThemeHelper
import app.ext2.setClickListener
import com.valvoza.base.ui.adapter.AdapterHolder
import com.valvoza.base.ui.adapter.multitype.MultiTypeBinder
import com.valvoza.student.ui.coursedetailpage.CourseDetailRes
import app.course.interaction.CourseInteractionItem
import com.valvoza.student.ui.coursedetailpage.model.InteractionType
import org.jetbrains.anko.imageResource

class CourseInteractionItemBinder : MultiTypeBinder<CourseInteractionItem>() {

    /**
     * Optional tap callback; when it is null, taps on a row are ignored. Because it is read at
     * click time, setting it after rows are bound still takes effect.
     */
    var itemClickListener: ((CourseInteractionItem) -> Unit)? = null

    override fun getLayoutId(): Int {
        return CourseDetailRes.layout.item_course_interaction
    }

    override fun bindData(holder: AdapterHolder, data: CourseInteractionItem, position: Int) {
        holder.containerView.findViewById<TextView>(CourseDetailRes.id.interactionTitle).text = data.interactionType.getDisplayName()
        // The format resource gets the count first and the display name second, so its
        // placeholders must follow that order.
        holder.containerView.findViewById<TextView>(CourseDetailRes.id.interactionDesc).text = String.format(
            ThemeHelper.getString(CourseDetailRes.string.course_interaction_related_count),
            data.interactionCount,
            data.interactionType.getDisplayName()
        )
        holder.containerView.findViewById<ImageView>(CourseDetailRes.id.interactionIcon).let {
            // This when is used as an expression with no else branch, so it must cover every
            // InteractionType; a new constant needs its own icon branch here or the code will not
            // compile.
            val sourceId = when(data.interactionType) {
                InteractionType.QUESTION -> CourseDetailRes.drawable.ic_interaction_question
                InteractionType.CARD -> CourseDetailRes.drawable.ic_interaction_card
                InteractionType.COMMUNITY -> CourseDetailRes.drawable.ic_interaction_community
                InteractionType.EXAM -> CourseDetailRes.drawable.ic_interaction_exam
                InteractionType.PRACTICE -> CourseDetailRes.drawable.ic_interaction_practice
                InteractionType.ACTIVITY -> CourseDetailRes.drawable.ic_interaction_activity
                InteractionType.FORM -> CourseDetailRes.drawable.ic_interaction_form
                InteractionType.EXERCISE -> CourseDetailRes.drawable.ic_interaction_exercise
            }
            it.imageResource = sourceId
        }
        holder.containerView.findViewById<ConstraintLayout>(CourseDetailRes.id.courseInteractionItem).let {
            setClickListener(it) { itemClickListener?.invoke(data) }
        }
    }
}
