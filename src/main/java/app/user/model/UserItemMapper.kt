/*
 * Converts one user-list response entry into a UserItem, defaulting a missing name to empty and
 * deriving the two flags.
 */
package app.user.model

import app.core.config.response.UserListResponse

class UserItemMapper {

    fun toUserItem(bean: UserListResponse.Data.User): UserItem {
        return UserItem().apply {
            userId = bean.userId

            nickname = bean.userName ?: ""

            avatarUrl = bean.userIcon

            // Super VIP only when userType is exactly "supervip".
            isSuperVip = bean.userType == "supervip"

            isBlacklist = bean.isBlacklist == 1

            consumeAmount = bean.cumulative

            addDate = bean.addtimeDate

            recentConsumeDate = bean.recentConsumeDate
        }
    }
}
