package com.valvoza.student.ui.search.api

import androidx.annotation.IntDef

/** What the discovery search looks for (search_type): everything, courses, circles or shops. */
@IntDef(0, 1, 2, 3)
@Retention(AnnotationRetention.SOURCE)
annotation class DiscoverCourseSearchType

/** The resource type the shop-inner search filters on (resource_type; 0 is every type). */
@Retention(AnnotationRetention.SOURCE)
annotation class ResourceType
