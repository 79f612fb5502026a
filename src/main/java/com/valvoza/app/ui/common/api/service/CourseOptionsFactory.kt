package com.valvoza.app.ui.common.api.service

/** Builds the course descriptions the router opens. */
object CourseOptionsFactory {
    fun create(
        appId: String, resourceId: String, cUserId: String?, parentId: String?, resourceType: Int,
        resourceTitle: String?, extra: String? = null
    ) = CourseMetadata(
        appId = appId, cUserId = cUserId, resourceId = resourceId, resourceType = resourceType,
        resourceTitle = resourceTitle, parentId = parentId, jumpUrl = extra
    )
}
