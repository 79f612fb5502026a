/*
 * Lets a course offline reply through only when code is 0, or when code is 200 and msg is exactly
 * "OK". For example, 200 with "ok" is refused.
 */
package com.valvoza.app.sdk.core.service.consumer.learncenter

import app.net.cache.EntryFilter
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseOffLinesResponse

class CourseOffLinesPredicate : EntryFilter<CourseOffLinesResponse> {
    override fun accepts(data: CourseOffLinesResponse): Boolean {
        return data.code == 0 || (data.code == 200 && data.msg == "OK")
    }
}
