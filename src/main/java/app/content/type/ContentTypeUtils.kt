package app.content.type

/**
 * 判断内容类型是否为会员相关类型（会员/专栏/大专栏）
 * 5=会员, 6=专栏, 8=大专栏
 */
fun isMembershipType(type: Int?): Boolean {
    // Null and every other id return false.
    return when (type) {
        5, 6, 8 -> true
        else -> false
    }
}

/**
 * 文章类型 ID
 * 1=图文 2=音频 3=视频 4=直播 5=会员 6=专栏 8=大专栏
 */
fun getTypeLabel(typeId: Int): String {
    // Ids not listed here, such as 7, get an empty label.
    return when (typeId) {
        1 -> ContentTypes.TYPE_IMAGE_TEXT
        2 -> ContentTypes.TYPE_AUDIO
        3 -> ContentTypes.TYPE_VIDEO
        4 -> ContentTypes.TYPE_LIVE
        5 -> ContentTypes.TYPE_MEMBER
        6 -> ContentTypes.TYPE_COLUMN
        8 -> ContentTypes.TYPE_BIG_COLUMN
        else -> ""
    }
}
