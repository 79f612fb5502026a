/*
 * A subclass that fixes CourseListResponse as its superclass type argument, so the type survives
 * erasure.
 */
package com.valvoza.app.sdk.core.service.consumer.learncenter

import app.course.link.model.CourseListResponse
import app.cache.type.TypeCapture

class CourseListTypeToken : TypeCapture<CourseListResponse>()
