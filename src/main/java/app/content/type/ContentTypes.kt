package app.content.type

/**
 * 内容类型标签常量
 */
object ContentTypes {
    /** 图文 */
    const val TYPE_IMAGE_TEXT = "图文"
    /** 音频 */
    const val TYPE_AUDIO = "音频"
    /** 视频 */
    const val TYPE_VIDEO = "视频"
    /** 直播 */
    const val TYPE_LIVE = "直播"
    /** 会员 */
    const val TYPE_MEMBER = "会员"
    /** 专栏 */
    const val TYPE_COLUMN = "专栏"
    /** 大专栏 */
    const val TYPE_BIG_COLUMN = "大专栏"
    /** 电子书 */
    const val TYPE_EXTRA_A = "电子书"
    /** AI互动课 */
    const val TYPE_EXTRA_B = "AI互动课"
}
