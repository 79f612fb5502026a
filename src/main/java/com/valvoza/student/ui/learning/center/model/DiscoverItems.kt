/*
 * Two holders that each wrap one discover entry. The entry stays null until bindDiscover stores
 * it.
 */
package com.valvoza.student.ui.learning.center.model

import com.valvoza.app.sdk.core.service.consumer.learncenter.model.DiscoverResponse

/** A discover course card (obj_type 1). */
class CourseItem2 {
    /**
     * Kept private and read through discover(), whereas the circle holder exposes its field
     * directly.
     */
    private var discover: DiscoverResponse.Data.Discover? = null
    fun discover() = discover
    fun bindDiscover(item: DiscoverResponse.Data.Discover) { discover = item }
}

/** A discover circle card (obj_type 2). */
class CircleItem2 {
    var discover: DiscoverResponse.Data.Discover? = null
    fun bindDiscover(item: DiscoverResponse.Data.Discover) { discover = item }
}
