/*
 * Holds one product record read from JSON by Gson, which matches each snake_case key to its
 * property through @SerializedName. Every property is nullable and has a default, so the class has
 * a no-argument constructor and a missing key keeps its default of an empty string or zero. A key
 * sent as JSON null still leaves null, so readers must handle null as well as the defaults.
 */
package app.course.link.model

import com.google.gson.annotations.SerializedName

/**
 * Being a data class, it gets equals, hashCode and copy over all constructor properties, so two
 * records with the same values compare equal. Only toString is replaced below.
 */
data class ProductInfo(
    @SerializedName("alive_start_at")
    val aliveStartAt: String? = "",
    @SerializedName("alive_status")
    val aliveStatus: Int? = 0,
    @SerializedName("alive_stop_at")
    val aliveStopAt: String? = "",
    @SerializedName("author")
    val author: String? = "",
    @SerializedName("distribution_resource_id")
    val distributionResourceId: String? = "",
    @SerializedName("goods_id")
    val goodsId: String? = "",
    @SerializedName("goods_type")
    val goodsType: Int? = 0,
    @SerializedName("has_buy")
    val hasBuy: Int? = 0,
    @SerializedName("img_url")
    val imgUrl: String? = "",
    @SerializedName("img_url_compressed")
    val imgUrlCompressed: String? = "",
    @SerializedName("img_url_compressed_larger")
    val imgUrlCompressedLarger: String? = "",
    @SerializedName("is_expire")
    val isExpire: Int? = 0,
    @SerializedName("is_ineffective")
    val isIneffective: Int? = 0,
    @SerializedName("is_lookback")
    val isLookback: Int? = 0,
    @SerializedName("is_stop_sell")
    val isStopSell: Int? = 0,
    @SerializedName("is_try")
    val isTry: Int? = 0,
    @SerializedName("line_price")
    val linePrice: Int? = 0,
    @SerializedName("marketing_info")
    val marketingInfo: String? = "",
    @SerializedName("org_summary")
    val orgSummary: String? = "",
    @SerializedName("periodical_count")
    val periodicalCount: Int? = 0,
    @SerializedName("price")
    val price: Int? = 0,
    @SerializedName("sale_num")
    val saleNum: Int? = 0,
    @SerializedName("sale_status")
    val saleStatus: Int? = 0,
    @SerializedName("state")
    val state: Int? = 0,
    @SerializedName("stock")
    val stock: Int? = 0,
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("update_status")
    val updateStatus: Int? = 0
) {
    // Builds the text by plain concatenation, so a null property prints as "null" rather than
    // failing. Every property appears in declaration order, but the text begins with "Info("
    // instead of the class name.
    override fun toString(): String =
        "Info(aliveStartAt=" + aliveStartAt + ", aliveStatus=" + aliveStatus + ", aliveStopAt=" + aliveStopAt +
            ", author=" + author + ", distributionResourceId=" + distributionResourceId + ", goodsId=" + goodsId +
            ", goodsType=" + goodsType + ", hasBuy=" + hasBuy + ", imgUrl=" + imgUrl +
            ", imgUrlCompressed=" + imgUrlCompressed + ", imgUrlCompressedLarger=" + imgUrlCompressedLarger +
            ", isExpire=" + isExpire + ", isIneffective=" + isIneffective + ", isLookback=" + isLookback +
            ", isStopSell=" + isStopSell + ", isTry=" + isTry + ", linePrice=" + linePrice +
            ", marketingInfo=" + marketingInfo + ", orgSummary=" + orgSummary +
            ", periodicalCount=" + periodicalCount + ", price=" + price + ", saleNum=" + saleNum +
            ", saleStatus=" + saleStatus + ", state=" + state + ", stock=" + stock + ", title=" + title +
            ", updateStatus=" + updateStatus + ")"
}
