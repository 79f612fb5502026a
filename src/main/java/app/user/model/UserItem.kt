/*
 * One user-list row: identity, avatar, VIP and blacklist flags, with spend and dates kept as text.
 */
package app.user.model

data class UserItem(
    var userId: String = "",

    var nickname: String = "",

    var avatarUrl: String? = null,

    var isSuperVip: Boolean = false,

    var isBlacklist: Boolean = false,

    /**
     * 累积消费
     */
    var consumeAmount: String? = null,

    /**
     * 添加日期
     */
    var addDate: String? = null,

    /**
     * 最近消费日期
     */
    var recentConsumeDate: String? = null,
)
