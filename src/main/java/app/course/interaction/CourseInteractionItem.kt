/*
 * Immutable value for one course interaction: entry URL, count, InteractionType and detail URL.
 */
package app.course.interaction

import com.valvoza.student.ui.coursedetailpage.model.InteractionType

data class CourseInteractionItem(
    val interactionUrl: String,       // 交互入口
    val interactionCount: Int,        // 交互数量
    val interactionType: InteractionType,     // 交互类型
    val interactionDetailUrl: String, // 交互详情地址
)
