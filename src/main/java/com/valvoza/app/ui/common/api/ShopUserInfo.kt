/*
 * Immutable, serializable user fields that showShopBan sends over the bridge.
 */
package com.valvoza.app.ui.common.api

import java.io.Serializable

data class ShopUserInfo(
    val appId: String,
    val avatar: String,
    val name: String,
    val phone: String,
    val uId: String
) : Serializable
