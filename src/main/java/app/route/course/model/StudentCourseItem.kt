/*
 * Holds one course entry for a student, with ids, timing, display fields and learning progress;
 * every field is mutable and defaulted, so it builds without arguments.
 */
package app.route.course.model

/**
 * The five leading fields are non-null, and the rest are nullable; data is untyped, so readers
 * must cast it.
 */
data class StudentCourseItem (
    var resourceShopId: String = "",
    var resourceContentAppId: String = "",
    var resourceId: String = "",
    var resourceSubscriptId: Int = 0,
    var resourceType: Int = 0,
    var createAt: String? = "",
    var aliveStatus: Int? = 0,
    var roomId: String? = "",
    var startAt: String? = "",
    var stopAt: String? = "",
    var isLookBack: Int? = 0,
    var coverUrl: String? = null,
    var title: String? = "",
    var desc: String? = null,
    var jumpUrl: String? = null,
    var data: Any? = null,
    var learnProgress: Int? = 0,
)
