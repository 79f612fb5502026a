package com.valvoza.app.sdk.statistics.apm

import app.log.logDebug

/** The steps of a course jump, logged like the other APM records. */
object CourseJumpApm {
    fun markOpenCourse(resourceId: String, resourceType: Int) = logDebug("apm course open $resourceId ($resourceType)")

    fun markShopChecked(resourceId: String, resourceType: Int, isAuthorized: Boolean?) =
        logDebug("apm course $resourceId ($resourceType) shop checked, authorized: $isAuthorized")

    fun markShopSwitched(resourceId: String) = logDebug("apm course $resourceId shop switched")
}
