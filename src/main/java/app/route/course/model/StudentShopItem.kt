package app.route.course.model

/**
 * 店铺
 */
data class StudentShopItem(
    var shopId: String = "",
    var contentAppId: String = "",
    var coverUrl: String? = null,
    var name: String = "",
    var subList: List<CourseItem>? = null,
    var listType: Int = 1
)
