package com.valvoza.app.sdk.core.service.consumer.learncenter

import app.course.link.model.HomeResponse
import app.cache.type.TypeCapture

/**
 * HomeResponse is recovered at runtime from this class's generic superclass.
 */
class CourseTypeToken : TypeCapture<HomeResponse>()
