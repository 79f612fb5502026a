/*
 * Same acceptance rule for course list replies: code 0, or code 200 with msg "OK". Any other code,
 * such as 500, is refused.
 */
package com.valvoza.app.sdk.core.service.consumer.learncenter

import app.net.cache.EntryFilter
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseResponse

class CoursesPredicate : EntryFilter<CourseResponse> {
    override fun accepts(data: CourseResponse): Boolean {
        return data.code == 0 || (data.code == 200 && data.msg == "OK")
    }
}
