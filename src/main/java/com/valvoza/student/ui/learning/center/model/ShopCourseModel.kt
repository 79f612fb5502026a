/*
 * Gson fills each ShopCourseItem from the title and img_url keys. A missing key leaves its field
 * null, so both accessors may return null.
 */
package com.valvoza.student.ui.learning.center.model

import com.google.gson.annotations.SerializedName

/** 店铺课程 */
class ShopCourseModel {
    class ShopCourseItem(
        @SerializedName("title") private val title: String? = null,
        @SerializedName("img_url") private val imageUrl: String? = null
    ) {
        fun title() = title
        fun imageUrl() = imageUrl
    }
}
