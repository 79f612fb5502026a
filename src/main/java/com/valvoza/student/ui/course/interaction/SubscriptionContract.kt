package com.valvoza.student.ui.course.interaction

/** The "add to my courses" button a course page binds to the resource it shows. */
interface SubscriptionContract {
    fun isValid(): Boolean

    fun bind(userId: String, appId: String, resourceId: String, parentId: String?, resourceType: Int)
}
