/*
 * Builds a UserDetails from a user-info response, copying profile fields, keeping only named
 * groups, and turning string counts and the blacklist flag into numbers and a boolean.
 */
package app.user.model

import app.ext2.isNotNullOrBlank
import app.core.config.response.UserInfoResponse

class UserDetailsMapper {
    fun toUserDetails(data: UserInfoResponse.Data): UserDetails {
        return UserDetails().apply {
            userId = data.userId

            nickname = data.userName

            avatarUrl = data.userIcon

            // With no base info, region through address stay null.
            data.userBaseInfo?.let {
                region = it.location

                name = it.name

                age = it.age

                phone = it.phone

                birthday = it.birthday

                mail = it.mail

                industry = it.industry

                position = it.position

                address = it.address
            }

            data.userGroups?.let { groups ->
                this.groups = groups.filter {
                    it.groupName.isNotNullOrBlank()
                }.map {
                    // The !! relies on the filter above having dropped entries without a usable
                    // name.
                    it.groupName!!
                }
            }

            // Missing or non-numeric counts become 0, e.g. "12" gives 12 and "abc" gives 0.
            purchaseRecordCount = data.buyFunctionCount?.toIntOrNull() ?: 0

            commentCount = data.commentCount?.toIntOrNull() ?: 0

            feedbackCount = data.feedbackCount?.toIntOrNull() ?: 0

            // Only "1" marks a blacklisted user.
            isInBlacklist = data.isBlacklist == "1"
        }
    }
}
