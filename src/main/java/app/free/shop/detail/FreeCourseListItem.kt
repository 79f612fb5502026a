/*
 * Data class for one free-course list row; every property has a default, so an instance can be
 * built with no arguments.
 */
package app.free.shop.detail

data class FreeCourseListItem (
     var shopId: String = "",
     var title: String = "",
     var resourceId: String = "",
     var resourceType: Int = 0,
     var imgUrl: String = "",
     var desc: String = "",
     var isSubscribe: Boolean = false,
     var aliveStatus: Int = 0,
     var aliveStartAt: String = "",
     var aliveStopAt: String = "",
     var isLookback: Int = 0
)
