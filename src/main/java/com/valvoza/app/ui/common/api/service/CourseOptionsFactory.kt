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

/** A course to open from a list row (the trace id is not kept). */
fun createCourseMetadata(
    offAppId: String?, cTraceId: String?, cUserId: String?, cResourceId: String?, cResourceType: Int?,
    cResourceName: String?, cResourceCoverUrl: String?, jumpUrl: String?
) = CourseMetadata(
    appId = offAppId.orEmpty(), cUserId = cUserId, resourceId = cResourceId.orEmpty(), resourceType = cResourceType ?: 0,
    resourceTitle = cResourceName, resourceImage = cResourceCoverUrl, jumpUrl = jumpUrl
)

/** A list row knows no lesson, so big-class courses open with the router's defaults. */
fun createBigClassOptions(): BigClassOptions? = null
