/*
 * Loads a course's interaction groups for the course detail page and exposes them as
 * CourseInteractionItem entries through interactionList, with failure kept beside it for errors.
 * loadCourseInteractionList passes both LiveData objects to io, whose block fetches the response
 * and appends one item for each group that has content, in a fixed order.
 */
package com.valvoza.student.ui.course.interaction

import androidx.lifecycle.MutableLiveData
import com.valvoza.app.sdk.core.service.consumer.courseIntearction.CourseInteractionApi
import com.valvoza.app.sdk.core.service.consumer.courseIntearction.model.CourseInteractionResponse
import com.valvoza.base.tools.lifecycle.io
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import app.course.interaction.CourseInteractionItem
import com.valvoza.student.ui.coursedetailpage.model.InteractionType

/**
 * 课程详情页互动信息
 */
class CourseInteractionViewModel : BasePresenter() {
    val interactionList = MutableLiveData<List<CourseInteractionItem>>()
    val failure = MutableLiveData<BaseViewModel.Failure>()

    /**
     * An item is added only when the group is present and its count is positive, so null, zero and
     * negative counts are all skipped. For example, count 2 is added and count 0 is not.
     */
    private fun MutableList<CourseInteractionItem>.appendInteractionItem(
        interactionType: InteractionType, item: CourseInteractionResponse.Item?) {
        if (item != null && item.count > 0) {
            CourseInteractionItem(item.listUrl, item.count, interactionType, item.itemUrl).let {
                add(it)
            }
        }
    }

    fun loadCourseInteractionList(
        appId: String, categoryId: String?, resourceId: String, resourceType: Int
    ) = io(interactionList, failure) {
        // The list built here is the block's result handed to io, and the order of the appends
        // below sets the display order, with card first and community last.
        ArrayList<CourseInteractionItem>().apply {
            val courseInteraction = CourseInteractionApi.getCourseInteractionList(
                resourceId,
                resourceType,
                appId
            )
            appendInteractionItem(InteractionType.CARD, courseInteraction?.card)
            appendInteractionItem(InteractionType.EXAM, courseInteraction?.exam)
            appendInteractionItem(InteractionType.PRACTICE, courseInteraction?.practice)
            appendInteractionItem(InteractionType.EXERCISE, courseInteraction?.exercise)
            appendInteractionItem(InteractionType.FORM, courseInteraction?.form)
            appendInteractionItem(InteractionType.ACTIVITY, courseInteraction?.activity)
            appendInteractionItem(InteractionType.COMMUNITY, courseInteraction?.community)
        }
    }
}
