package com.valvoza.app.sdk.core.service.consumer.courseIntearction.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/** A course's interaction tools (check-in cards, exams, practice, homework, forms, activities, circles): how many of each, and their pages. */
class CourseInteractionResponse : ApiResponse<CourseInteractionResponse.Data>() {
    class Data(
        @SerializedName("card") val card: Item? = null,
        @SerializedName("exam") val exam: Item? = null,
        @SerializedName("practice") val practice: Item? = null,
        @SerializedName("exercise") val exercise: Item? = null,
        @SerializedName("form") val form: Item? = null,
        @SerializedName("activity") val activity: Item? = null,
        @SerializedName("community") val community: Item? = null
    )

    /** The tool's count, its list page and (for a single one) its own page. */
    class Item(
        @SerializedName("count") val count: Int = 0,
        @SerializedName("list_url") val listUrl: String = "",
        @SerializedName("item_url") val itemUrl: String = ""
    )
}
