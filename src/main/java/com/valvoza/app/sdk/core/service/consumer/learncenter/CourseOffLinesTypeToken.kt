/*
 * Subclassing TypeCapture fixes CourseOffLinesResponse as a generic superclass argument, which a
 * subclass keeps at runtime where a plain generic would be erased.
 */
package com.valvoza.app.sdk.core.service.consumer.learncenter

import app.cache.type.TypeCapture
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseOffLinesResponse

class CourseOffLinesTypeToken : TypeCapture<CourseOffLinesResponse>()
