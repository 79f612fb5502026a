/*
 * Keeps only the page courses the fragment lacks, wraps each as a list item with the presenter's
 * user and app ids, and appends them to the adapter.
 */
package com.valvoza.student.ui.learning.center.ui.fragment

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.Course
import com.valvoza.student.ui.learning.center.model.CourseListItem
import com.valvoza.student.ui.learning.center.model.CourseListPage
import kotlin.jvm.internal.Ref

/**
 * 将课程增量数据转换为 CourseListItem 并追加到列表尾部
 */
fun appendCourseItems(
    fragment: NewCourseFragment,
    page: CourseListPage,
    result: Ref.ObjectRef<List<CourseListItem>>
): Boolean? {
    val listCourseModels = ArrayList<Course>()
    val existingModels = getCourseModelsBridge(fragment)
    for (model in page.courses) {
        // Course equality decides what counts as a duplicate, and repeats within the page itself
        // are all kept.
        if (!existingModels.contains(model)) {
            listCourseModels.add(model)
        }
    }
    result.element = listCourseModels.map { model ->
        CourseListItem().apply {
            course = model
            userId = getPresenterBridge(fragment).userId
            appId = getPresenterBridge(fragment).appId
        }
    }
    // 仅当适配器的数据是 ArrayList 时才追加
    @Suppress("UNCHECKED_CAST")
    val items = getAdapterBridge(fragment)?.items as? ArrayList<Any>
    // Null when there is no adapter or its items are not an ArrayList, though result is set
    // anyway.
    return items?.addAll(result.element)
}
