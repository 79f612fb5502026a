/*
 * Holds one course entry, with every field defaulted so it can be built without arguments; only
 * the live-room id and start and stop times are nullable.
 */
package app.route.course.model

data class CourseItem(
    var courseShopId: String = "",

    var courseContentAppId: String = "",

    var courseResourceId: String = "",

    var courseResourceType: Int = 0,

    var courseImg: String = "",

    var courseTitle: String = "",

    var courseDesc: String = "",

    var courseLiveStatus: Int = 0,

    var courseLiveRoomId: String? = "",

    var courseStartAt: String? = "",

    var courseStopAt: String? = "",

    var courseIsLookBack: Boolean = false,

    var learnProgress: Int = 0

)
