/*
 * Fetches the interaction summary for a course resource and builds one CourseInteractionItem per
 * present interaction kind. The kinds are checked in the fixed order card, exam, practice,
 * exercise, form, activity, community, so the list keeps that order. A thrown exception goes to
 * postInteractionFailure and a result goes to postInteractionSuccess, both on the main thread.
 */
package com.valvoza.student.ui.coursedetailpage.presenter

import com.valvoza.app.sdk.core.service.consumer.courseIntearction.CourseInteractionApi
import app.course.interaction.CourseInteractionItem
import com.valvoza.student.ui.coursedetailpage.model.InteractionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CourseDetailPresenter.loadCourseInteractionList(
    resourceId: String,
    resourceType: Int,
    appId: String,
) {
    runCatching {
        val response = CourseInteractionApi.getCourseInteractionList(resourceId, resourceType, appId)
        val items = mutableListOf<CourseInteractionItem>()
        listOf(
            InteractionType.CARD to response?.card,
            InteractionType.EXAM to response?.exam,
            InteractionType.PRACTICE to response?.practice,
            InteractionType.EXERCISE to response?.exercise,
            InteractionType.FORM to response?.form,
            InteractionType.ACTIVITY to response?.activity,
            InteractionType.COMMUNITY to response?.community,
        ).forEach { (type, item) ->
            // Only interaction kinds with at least one entry are listed
            if (item != null && item.count != 0) {
                items += CourseInteractionItem(
                    interactionUrl = item.listUrl,
                    interactionCount = item.count,
                    interactionType = type,
                    interactionDetailUrl = item.itemUrl,
                )
            }
        }
        items
    }.onFailure {
        withContext(Dispatchers.Main) { postInteractionFailure(it) }
    }.onSuccess {
        // A null response still arrives here as a success carrying an empty list.
        withContext(Dispatchers.Main) { postInteractionSuccess(it) }
    }
}
