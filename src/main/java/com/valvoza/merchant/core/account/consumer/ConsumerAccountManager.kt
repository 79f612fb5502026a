/*
 * Holds the consumer account as one AccountInfo persisted under a fixed key by the imported
 * property delegate, and every reader goes through getAccountInfo2. Changes read the current
 * object, mutate it in a lambda and store it back, while pushState is a separate in-memory value
 * that starts at 1.
 */
package com.valvoza.merchant.core.account.consumer

import app.ext2.MmkvPropertyDelegate as PersistentValue

object ConsumerAccountManager {

    private val accountStore = PersistentValue("valvoza_account_info-v1.2", AccountInfo(), AccountInfo::class.java)
    private var accountInfo by accountStore
    /**
     * Kept only in memory, so it is 1 again on each process start; updatePushState writes
     * pushSwitch in the stored account instead and leaves this value unchanged.
     */
    private var pushState: Int = 1

    private fun saveAccountInfo(info: AccountInfo) {
        accountInfo = info
    }

    private fun updateAccountInfo(block: (AccountInfo) -> Unit) {
        val info = getAccountInfo2()
        block.invoke(info)
        // This write is what passes the mutated object to the delegate's setter.
        saveAccountInfo(info)
    }

    fun getAccountInfo2(): AccountInfo = accountInfo

    val instance: AccountInfo @JvmName("instanceValue") get() = getAccountInfo2()

    fun getInstance() = getAccountInfo2()

    val nation_code get() = getAccountInfo2().nation_code

    @JvmName("accountInfoOf")
    fun getAccountInfo() = getAccountInfo2()

    val accountInfo2: AccountInfo
        @JvmName("accountInfo2") get() = getAccountInfo2()

    val displayAvatar @JvmName("displayAvatarValue") get() = getDisplayAvatar()

    fun getAvatar2(): String = getAccountInfo2().avatar

    fun getPushState(): Int = pushState

    // 名片头像为空时使用头像
    fun getDisplayAvatar() = getAccountInfo2().run {
        // For example, an empty platformAvatar falls back to avatar, while a blank but non-empty
        // one is still returned.
        if (this.platformAvatar.isNotEmpty()) {
            this.platformAvatar
        } else {
            this.avatar
        }
    }

    fun isSetPassword2(): Boolean = getAccountInfo2().isSetPassword
    fun isLoginByPhone() = getAccountInfo2().run { token.isNotBlank() && isBindPhone }

    fun clear() {
        // Stores a default AccountInfo rather than removing the key.
        saveAccountInfo(AccountInfo())
    }

    fun isPhoneOnly() = getAccountInfo2().run { isBindPhone && !isBindWx }

    fun isWxOnly() = getAccountInfo2().run { !isBindPhone && isBindWx }

    /**
     * True unless both are bound, for example phone-only or neither.
     */
    fun isNotFullyBound() = getAccountInfo2().run { !isBindWx || !isBindPhone }

    fun setPushState(value: Int) {
        pushState = value
    }

    fun applyAccountInfo(accountInfo: AccountInfo) {
        saveAccountInfo(accountInfo)
    }

    fun updateIsSetPassword(isSetPassword: Boolean) { // 更新是否设置密码
        updateAccountInfo { it.isSetPassword = isSetPassword }
    }

    fun updateNickname(nickName: String) { // 更新消费端昵称
        updateAccountInfo { it.nickname = nickName }
    }

    fun updatePlatformAvatar(platformAvatar: String) { // 更新消费端名片
        updateAccountInfo { it.platformAvatar = platformAvatar }
    }

    fun updatePushState(i: Int) {
        updateAccountInfo { it.pushSwitch = i }
    }
}
