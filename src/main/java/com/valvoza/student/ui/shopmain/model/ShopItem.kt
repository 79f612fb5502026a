package com.valvoza.student.ui.shopmain.model

/** A shop the student visited lately, as the participate list shows it. */
class ShopItem(
    private val appId: String,
    private val userId: String,
    val shopName: String,
    val shopLogo: String,
    private val authRequired: Boolean,
    private val joined: Boolean,
    val hasLivingMsg: Boolean,
    val isLiving: Boolean
) {
    fun getAppId() = appId
    fun getUserId() = userId
    fun isAuthRequired() = authRequired
    fun isJoined() = joined
}
