/*
 * Gson model for a goods-list reply: Data holds LearnRecord entries from "goods_list", defaulting
 * to empty.
 */
package app.course.link.model

import app.shop.net.ApiResponse
import app.session.learn.LearnRecord
import com.google.gson.annotations.SerializedName

class GoodsListResponse: ApiResponse<GoodsListResponse.Data>() {

    data class Data(
        @SerializedName("goods_list") val goodsList: List<LearnRecord>? = listOf(),
    )

}
