/*
 * Same acceptance rule for interaction tool replies. The msg check is case-sensitive and exact, so
 * 200 with "Ok" is refused.
 */
package com.valvoza.app.sdk.core.service.consumer.learncenter

import app.net.cache.EntryFilter
import com.valvoza.app.sdk.core.service.consumer.learncenter.model.CourseInteractionToolsResponse

class InteractionsPredicate : EntryFilter<CourseInteractionToolsResponse> {
    override fun accepts(data: CourseInteractionToolsResponse): Boolean {
        return data.code == 0 || (data.code == 200 && data.msg == "OK")
    }
}
