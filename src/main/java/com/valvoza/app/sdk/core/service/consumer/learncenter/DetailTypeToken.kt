/*
 * A subclass that fixes CourseLinkDetail as its superclass type argument, so it can be read at
 * runtime.
 */
package com.valvoza.app.sdk.core.service.consumer.learncenter

import app.common.course.live.lesson.link.detail.data.model.CourseLinkDetail
import app.cache.type.TypeCapture

class DetailTypeToken : TypeCapture<CourseLinkDetail>()
