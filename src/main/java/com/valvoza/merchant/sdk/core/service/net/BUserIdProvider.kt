package com.valvoza.merchant.sdk.core.service.net

import app.account.UserInfoStore
import app.shop.net.RequestConfig

/**
 * The signed-in merchant user's id and token, as the login stored them.
 */
object BUserIdProvider {
    @JvmStatic
    fun getInstance() = this

    fun getAppToken(): String = UserInfoStore.userInfo.token

    fun getBUserId(): String = UserInfoStore.userInfo.b_user_id

    fun getUserId(): String = getBUserId()

    /** The ids an image upload sends: the shop (app) id and the merchant user id. */
    fun userInfo() = Ids

    object Ids {
        fun appId(): String = RequestConfig.provider.getShopId()
        fun userId(): String = getBUserId()
    }

    /** The signed-in user as stored (its token identifies this device's session). */
    val session get() = UserInfoStore.userInfo
}
