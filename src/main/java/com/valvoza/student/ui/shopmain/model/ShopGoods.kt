package com.valvoza.student.ui.shopmain.model

import com.google.gson.annotations.SerializedName

/** A shop the student removed from the list (the recycle bin's row): id, name, course count, logo. */
data class ShopGoods(
    @SerializedName("app_id") val shopId: String = "",
    @SerializedName("shop_name") val title: String = "",
    @SerializedName("course_count") val courseCount: Int = 0,
    @SerializedName("shop_logo") val logo: String? = null
)
