/*
 * Relative endpoint paths built by joining one of two prefixes with a method name and version.
 */
package app.network.constants

object ApiPaths {
    /**
     * Prefixes end with "/", so constants join directly, e.g. shopPageGetV101 is
     * "third/valvoza_request/xe.shop.page.get/1.0.1".
     */
    const val apiPrefix = "api/"
    const val thirdPartyPrefix = "third/valvoza_request/"

    const val shopPageGetV100 = "${thirdPartyPrefix}xe.shop.page.get/1.0.0"
    const val shopPageGetV101 = "${thirdPartyPrefix}xe.shop.page.get/1.0.1"
    /**
     * Uses the plain api prefix, giving "api/college/banner_info/1.0.0".
     */
    const val collegeBannerInfoV100 = "${apiPrefix}college/banner_info/1.0.0"
    const val goodsDetailGetV200 = "${thirdPartyPrefix}xe.goods.detail.get/2.0.0"
    const val goodsDetailGetV201 = "${thirdPartyPrefix}xe.goods.detail.get/2.0.1"
    const val userLearningRecordsGetV101 = "${thirdPartyPrefix}xe.user.learning.records.get/1.0.1"
    /**
     * Unlike the other paths, this one carries no version segment.
     */
    const val userAssetInfo = "${apiPrefix}user/asset_info"

}
