package app.qrcode

/**
 * Data for one poster page; a price of 0 makes the adapter show 免费 and hide decimals.
 */
internal class CoursePosterBean(
    /**
     * 用户头像
     */
    val photo: String,

    /**
     * 用户昵称
     */
    val userName: String,

    /**
     * 课程名
     */
    val courseTitle: String,

    /**
     * 课程所在店铺名
     */
    val shopName: String,

    /**
     * 课程链接
     */
    val courseUrl: String,

    /**
     * 课程图标
     */
    val courseImg: String,

    val price: Float,

    /**
     * 划线价，为 0 时不显示
     */
    val originalPrice: Float,

    /**
     * 条目布局资源 id
     */
    val layoutId: Int,
)
