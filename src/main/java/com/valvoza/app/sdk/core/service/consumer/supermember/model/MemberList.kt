/*
 * Maps the super-member list. Data wraps member_list, and each Item describes one shop's card with
 * its expiry.
 */
package com.valvoza.app.sdk.core.service.consumer.supermember.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** get_svip_list: the user's super-member cards, one per shop. */
class MemberList : ApiResponse<MemberList.Data>() {
    class Data(@SerializedName("member_list") val memberList: List<Item>? = null)

    /**
     * All fields default to null. is_expired is a nullable Boolean, so a missing key is neither
     * true nor false. expire_time stays a String.
     */
    class Item(
        @SerializedName("app_id") val appId: String? = null,
        @SerializedName("shop_name") val shopName: String? = null,
        @SerializedName("shop_logo") val shopLogo: String? = null,
        val title: String? = null,
        @SerializedName("is_expired") val isExpired: Boolean? = null,
        @SerializedName("period_type") val periodType: Int? = null,
        @SerializedName("expire_time") val expireTime: String? = null,
        val url: String? = null,
    )
}
