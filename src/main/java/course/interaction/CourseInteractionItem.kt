package course.interaction

import com.valvoza.student.ui.course.interaction.model.InteractionType

/**
 * @description: 课程详情互动对象
 */
data class CourseInteractionItem(
    val interactionUrl: String,
    val interactionCount: Int,
    val interactionType: InteractionType,
    val interactionDetailUrl: String
)
