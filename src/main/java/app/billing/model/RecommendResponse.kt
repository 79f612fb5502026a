/*
 * Models the payload of a recommendation response as nested data classes that Gson fills from the
 * JSON keys named in @SerializedName: a recommended price plus a list of versions, each with
 * descriptive text, prices and grouped function entries.
 */
package app.billing.model

import app.shop.net.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Passes Data as the type argument of ApiResponse, so the shared response wrapper carries this
 * payload.
 */
class RecommendResponse : ApiResponse<RecommendResponse.Data>() {

    /**
     * Every parameter has a default, so Kotlin generates a no-argument constructor, and keys
     * missing from the JSON keep these zero or empty values.
     */
    data class Data(
        @SerializedName("recommend_price")
        val recommendPrice: RecommendPrice = RecommendPrice(),

        @SerializedName("version")
        val version: List<Version> = emptyList()
    ) {
        data class RecommendPrice(
            @SerializedName("version55")
            val version55: Double = 0.0
        )

        data class Version(
            @SerializedName("descrb")
            val descrb: String = "",

            @SerializedName("extra")
            val extra: Extra = Extra(),

            @SerializedName("id")
            val id: Int = 0,

            @SerializedName("img_url")
            val imgUrl: String = "",

            @SerializedName("module_id")
            val moduleId: List<String> = emptyList(),

            @SerializedName("name")
            val name: String = "",

            @SerializedName("price")
            val price: Price = Price(),

            @SerializedName("short_descrb")
            val shortDescrb: String = ""
        ) {
            data class Extra(
                @SerializedName("function")
                val function: List<Function> = emptyList()
            ) {
                /**
                 * sortCount arrives as a String, not a number, so any arithmetic on it needs
                 * parsing first.
                 */
                data class Function(
                    @SerializedName("sortCount")
                    val sortCount: String = "",

                    @SerializedName("sortItems")
                    val sortItems: List<String> = emptyList(),

                    @SerializedName("sortName")
                    val sortName: String = "",

                    @SerializedName("sortType")
                    val sortType: String = ""
                )
            }

            data class Price(
                @SerializedName("1 year")
                val oneYear: Double = 0.0,

                @SerializedName("2 year")
                val twoYear: Double = 0.0
            )
        }
    }
}
