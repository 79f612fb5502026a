package com.valvoza.app.sdk.core.service.consumer.learncenter

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseResponse
import app.cache.type.TypeCapture

/**
 * CourseResponse is recovered at runtime from this class's generic superclass.
 */
class CourseTypeToken : TypeCapture<CourseResponse>()
