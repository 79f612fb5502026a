/*
 * Maps a paged item list: the payload holds the items and a total count, and each item nests a
 * MoreAttr object for extra fields.
 */
package app.data.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

class ItemListResponse : ApiResponse<ItemListResponse.Data>() {

    /**
     * total is read from its own JSON key, so it need not equal list.size.
     */
    data class Data(
        @SerializedName("list") val list: List<Item> = emptyList(),
        @SerializedName("total") val total: Int = 0
    ) {

        data class Item(
            @SerializedName("description") val description: String = "",
            @SerializedName("end_time") val endTime: String = "",
            @SerializedName("id") val id: String = "",
            @SerializedName("img_url") val imgUrl: String = "",
            @SerializedName("jump_url") val jumpUrl: String = "",
            @SerializedName("more_attr") val moreAttr: MoreAttr = MoreAttr(),
            @SerializedName("start_time") val startTime: String = "",
            @SerializedName("title") val title: String = ""
        ) {

            /**
             * Replaces the data-class toString with one labelled X that prints all eight fields in
             * declaration order.
             */
            override fun toString(): String =
                "X(description=$description, endTime=$endTime, id=$id, imgUrl=$imgUrl, jumpUrl=$jumpUrl, " +
                    "moreAttr=$moreAttr, startTime=$startTime, title=$title)"

            /**
             * Defaults to an empty MoreAttr, so moreAttr is set even when the key is absent.
             */
            data class MoreAttr(
                @SerializedName("zdy_field_1") val zdyField1: Int = 0
            )

        }

    }

}
