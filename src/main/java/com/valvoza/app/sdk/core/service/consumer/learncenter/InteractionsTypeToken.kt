/*
 * Subclassing TypeCapture keeps CourseInteractionToolsResponse as a superclass type argument that
 * reflection can still read at runtime.
 */
package com.valvoza.app.sdk.core.service.consumer.learncenter

import app.cache.type.TypeCapture
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseInteractionToolsResponse

class InteractionsTypeToken : TypeCapture<CourseInteractionToolsResponse>()
