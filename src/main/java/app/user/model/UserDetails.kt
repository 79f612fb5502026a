package app.user.model

/**
 * 用户详情信息
 */
data class UserDetails(
    var userId: String = "",

    var nickname: String? = null,

    var avatarUrl: String? = null,

    /**
     * 地区
     */
    var region: String? = null,

    /**
     * 姓名
     */
    var name: String? = null,

    /**
     * 年龄
     */
    var age: String? = null,

    var phone: String? = null,

    /**
     * 生日
     */
    var birthday: String? = null,

    var mail: String? = null,

    /**
     * 所属行业
     */
    var industry: String? = null,

    /**
     * 职位
     */
    var position: String? = null,

    var address: String? = null,

    var groups: List<String> = emptyList(),

    var purchaseRecordCount: Int = 0,

    var commentCount: Int = 0,

    var feedbackCount: Int = 0,

    var isInBlacklist: Boolean = false,
)
