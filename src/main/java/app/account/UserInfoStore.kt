/*
 * Keeps the signed-in user's UserInfo in an MMKV-backed property and derives the account checks
 * from it. Saving always replaces the stored value and by default also calls
 * CharacterManager.update. Logout clears the user and shop data, then posts event 4081, then
 * restarts the app, in that order.
 */
package app.account

import app.ext2.Event
import app.ext2.EventPoster
import app.ext2.MmkvPropertyDelegate
import com.valvoza.merchant.core.account.CharacterInfo
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.business.UserInfo
import com.valvoza.merchant.core.shop.ShopInfoManager

/**
 * 用户信息本地存取
 */
object UserInfoStore {

    fun logout() {
        // 清空本地用户信息
        resetUserInfo()

        EventPoster.post(this, Event.of(4081))

        CharacterManager.restartApp()
    }

    /**
     * Resetting saves an empty UserInfo with the default merge flag, so CharacterManager.update
     * also runs before the shop data is cleared.
     */
    fun resetUserInfo() {
        saveUserInfo(UserInfo())
        ShopInfoManager.clear()
    }

    fun saveUserInfo(u: UserInfo, isMergeWithOldInfo: Boolean = true) {
        userInfo = u
        if (isMergeWithOldInfo) {
            CharacterManager.update(CharacterInfo(1))
        }
    }

    fun notifyUserInfoChanged() {
        EventPoster.post(this, Event.of(4081))
    }

    //账号密码是否设置
    fun isPasswordSet() = userInfo.isSetPassword
    //是否token
    fun hasToken() = userInfo.token.isNotBlank()
    //是否union id
    fun hasUnionId(): Boolean = userInfo.union_id.isNotBlank()
    // 是否仅绑定手机号，不绑定微信
    fun isPhoneBoundOnly() = userInfo.isBindPhone && !userInfo.isBindWx
    // 是否仅绑定微信，不绑定手机号
    fun isWxBoundOnly() = !userInfo.isBindPhone && userInfo.isBindWx
    // 是否需要绑定（手机号/微信号）
    fun needsBinding() = !userInfo.isBindWx || userInfo.isBindPhone.not()

    // 获取用户头像，为空时使用微信用户头像
    val avatarUrl: String get() {
        // Reads the delegated property once, so the blank check and the returned field come from
        // the same UserInfo.
        val userInfo = userInfo
        return if (userInfo.headimgurl.isBlank()) userInfo.wx_headimgurl else userInfo.headimgurl
    }

    var userInfo: UserInfo by MmkvPropertyDelegate(
        key = "app-account-ui-userInfo-v1.1",
        defaultValue = UserInfo(),
        type = UserInfo::class.java
    )
}
