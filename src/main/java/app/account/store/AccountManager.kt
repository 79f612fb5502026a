/*
 * Forwards every account read and write to ConsumerAccountManager and keeps nothing of the account
 * here, so each call asks it again; accountType is the only state this object holds itself.
 */
package app.account.store

import com.valvoza.merchant.core.account.CharacterInfo
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.account.consumer.AccountInfo
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager

/**
 * 消费端（讲师/学员）账号信息，存于 ConsumerAccountManager
 */
object AccountManager {

    var accountType: Int = 0

    val accountInfo: AccountInfo
        @JvmName("currentAccountInfo") get() = getAccountInfo()

    fun getAccountInfo(): AccountInfo = ConsumerAccountManager.getAccountInfo2()

    fun getAvatar() = getAccountInfo().avatar

    fun getDisplayAvatar() = ConsumerAccountManager.getDisplayAvatar()

    fun saveAccountInfo(info: AccountInfo) = ConsumerAccountManager.applyAccountInfo(info)

    fun replaceAccountInfo(info: AccountInfo) = saveAccountInfo(info)

    /**
     * The account is written first; if that write throws, the character is left as it was.
     */
    fun saveAccountInfoAndCharacter(info: AccountInfo, character: Int) {
        saveAccountInfo(info)
        CharacterManager.update(CharacterInfo(character))
    }

    fun clearAccountInfo() = ConsumerAccountManager.clear()

    /**
     * A token that is empty or only whitespace counts as no token.
     */
    fun hasLoginToken() = getAccountInfo().token.isNotBlank()

    fun hasPassword() = ConsumerAccountManager.isSetPassword2()

    fun isPhoneBoundOnly() = ConsumerAccountManager.isPhoneOnly()

    fun isWxBoundOnly() = ConsumerAccountManager.isWxOnly()

    fun isBindingIncomplete() = ConsumerAccountManager.isNotFullyBound()
}
