package com.valvoza.shop.sdk.core.base

/** The shop's container types that hold other courses: 会员 (5), 专栏 (6), 大专栏 (8). */
fun Int.isShopBigType() = this == 5 || this == 6 || this == 8

/** The newer course containers: 训练营 (25), 训练营pro (50). */
fun Int.isShopNewType() = this == 25 || this == 50

/** The audio page's content business types, by the course type codes: a course (训练营, 训练营pro) … */
fun isCourseBizType(bizType: Int?) = bizType?.isShopNewType() == true

/** … and a live lesson (4), whose audio plays by its course's directory. */
fun isLiveBizType(bizType: Int) = bizType == 4

/** Any course type but the big class (35). */
fun Int.isNotBigClassType() = this != 35

/** The course types with a native page here (1–8: 图文 … 大专栏); others open in the web shop. */
fun Int.isSupportedResourceType() = this in 1..8

/** The course types the router opens on a native page of their own (1–6, 8, 班课 35); others fall back to the web shop. */
object NativePageCourseTypes {
    fun isSpecialCourseType(courseType: Int) = courseType in 1..6 || courseType == 8 || courseType == 35
}

/** Course types and links as the router sorts them. */
object ResourceTypeUtils {
    /** A top parent that is no paid container: the course stands on its own. */
    fun isFreeResourceType(topParentType: Int?) = topParentType == null || topParentType <= 0

    /** A course inside a column (会员, 专栏, 大专栏, 训练营). */
    fun isSecondLevelType(type: Int) = type.isShopBigType() || type.isShopNewType()

    /** A shop's custom page (a /homepage/ or /page/ link). */
    fun isCustomPageUrl(url: String?) = url != null && (url.contains("/homepage/") || url.contains("/page/"))

    /** A web link that is not the shop's own content page. */
    fun isExternalUrl(url: String?) = url != null && url.startsWith("http") && !url.contains("/content_page/") &&
        !url.contains("/detail/") && !isCustomPageUrl(url)

    /** A WeChat mini program link. */
    fun isMiniProgramUrl(url: String?) = url != null && url.startsWith("miniprogram")
}

/** The name of each course type, by its code. */
object ResourceTypeMapping {
    fun typeNameMap(): Map<Int, String> = com.valvoza.student.ui.fendevik.client.MiniFloatingWin.resourceTypeNames
}
