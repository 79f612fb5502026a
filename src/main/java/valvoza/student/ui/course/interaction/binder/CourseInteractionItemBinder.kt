/*
 * Fills one course interaction row from a CourseInteractionItem: the type's display name, a
 * formatted count line and an icon chosen by type. It also routes a tap on the row to an optional
 * callback. The binder's layout id decides which layout is inflated, and onBindData then finds its
 * views by id on every bind.
 */
package valvoza.student.ui.course.interaction.binder

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ext2.string
import com.valvoza.base.ui.adapter.LayoutContainerViewHolder
import com.valvoza.base.ui.adapter.binder.LayoutItemBinder
import app.ext2.setOnClick
import com.valvoza.student.ui.course.interaction.R
import course.interaction.CourseInteractionItem
import valvoza.student.ui.course.interaction.model.InteractionType

class CourseInteractionItemBinder :
    LayoutItemBinder<CourseInteractionItem>() {

    /**
     * Assigned by whoever owns the binder; when null, taps on a row do nothing.
     */
    var onItemClick: ((item: CourseInteractionItem) -> Unit)? = null

    override val layoutId: Int = R.layout.course_interaction_item_course_interaction

    /**
     * Runs on each bind, including when a row is reused for a different item, so every view it
     * touches is set again from the new item.
     */
    override fun LayoutContainerViewHolder.onBindData(item: CourseInteractionItem, position: Int) {
        containerView.findViewById<TextView>(R.id.interaction_name).apply {
            text = item.interactionTypeValue.displayName
        }

        containerView.findViewById<TextView>(R.id.relationCourseCount).apply {
            // The two arguments fill the resource's format specifiers in order, the count first
            // and then the display name.
            text = String.format(
                string(R.string.course_interaction_course_interaction_count),
                item.interactionCountValue,
                item.interactionTypeValue.displayName
            )
        }

        // Each type listed here gets its own mipmap icon; any other value reaches else and leaves
        // the ImageView unchanged.
        when (item.interactionTypeValue) {
            InteractionType.ACTIVITY -> {
                containerView.findViewById<ImageView>(R.id.interactionIcon)
                    .setImageResource(R.mipmap.course_interaction_activity)
            }
            InteractionType.COMMUNITY -> {
                containerView.findViewById<ImageView>(R.id.interactionIcon)
                    .setImageResource(R.mipmap.course_interaction_community)
            }
            InteractionType.EXERCISE -> {
                containerView.findViewById<ImageView>(R.id.interactionIcon)
                    .setImageResource(R.mipmap.course_interaction_exericise)
            }
            InteractionType.CARD -> {
                containerView.findViewById<ImageView>(R.id.interactionIcon)
                    .setImageResource(R.mipmap.course_interaction_card)
            }
            InteractionType.FORM -> {
                containerView.findViewById<ImageView>(R.id.interactionIcon)
                    .setImageResource(R.mipmap.course_interaction_form)
            }
            InteractionType.PRACTICE -> {
                containerView.findViewById<ImageView>(R.id.interactionIcon)
                    .setImageResource(R.mipmap.course_interaction_practice)
            }
            InteractionType.QUESTION -> {
                containerView.findViewById<ImageView>(R.id.interactionIcon)
                    .setImageResource(R.mipmap.course_interaction_question)
            }
            InteractionType.EXAM -> {
                containerView.findViewById<ImageView>(R.id.interactionIcon)
                    .setImageResource(R.mipmap.course_interaction_exam)
            }
            else -> {
            }
        }

        // The listener is replaced on every bind and captures this item, so a reused row reports
        // the item it currently shows.
        containerView.findViewById<ConstraintLayout>(R.id.courseInteractionItem).setOnClick {
            // The callback is read when the tap happens, so one assigned after binding still
            // receives clicks.
            onItemClick?.invoke(item)
        }
    }
}
