/*
 * Asks the component registered as "download-ui" to open one of four download screens, by passing
 * callWithCallback an action string and a map of parameters. Each open method pairs one action
 * constant with the parameters its screen needs, stored under the key constants declared here.
 * DownloadRouter matches these same strings as literals, so changing an action, key or module name
 * here without the same change there breaks routing.
 */
package app.download.config2

import com.valvoza.student.ui.download.api.ExtGoodsInfo
import component.bridge.callWithCallback

object DownloadNavigator {

    /**
     * Must equal the value DownloadRouter.getName() returns, or the call reaches no handler.
     */
    const val moduleName = "download-ui"

    /** 下载中心 */
    const val centerAction = "jump_download_center"

    /** 下载详情 */
    const val detailAction = "jump_download_detail"

    /** 批量删除 */
    const val batchDeleteAction = "jump_download_batch_delete"

    /** 批量缓存 */
    const val batchCacheAction = "jump_download_batch_cache"

    /**
     * These keys must match the literal names DownloadRouter reads with getParamItem and forwards
     * to the activities.
     */
    const val shopIdKey: String = "shop_id"
    const val goodsIdKey: String = "goods_id"
    const val goodsTypeKey: String = "goods_type"
    const val extGoodsInfoKey: String = "ext_goods_info"
    const val batchOperationTypeKey: String = "batch_operation_type"

    // ---------------------------------- 下载中心 ----------------------------------

    fun openCenter() {
        callWithCallback(moduleName, centerAction)
    }

    // ---------------------------------- 下载详情页 ----------------------------------

    fun openDetail(shopId: String, goodsId: String, goodsType: Int) {
        // goodsType goes into the map as an Int, and the router forwards it unchanged.
        callWithCallback(moduleName, detailAction, mapOf(
            shopIdKey to shopId, goodsIdKey to goodsId, goodsTypeKey to goodsType))
    }

    // ---------------------------------- 下载批量删除页 ----------------------------------

    fun openBatchDelete(goodsId: String, goodsType: Int) {
        // Batch delete sends only the goods id and type, with no shop id.
        callWithCallback(moduleName, batchDeleteAction, mapOf(
            goodsIdKey to goodsId, goodsTypeKey to goodsType
        ))
    }

    // ---------------------------------- 批量缓存页面 ----------------------------------

    fun openBatchCache(
        shopId: String,
        goodsId: String,
        goodsType: Int,
        extGoodsInfo: ExtGoodsInfo,
        batchOperationType: Boolean = false
    ) {
        // batchOperationType is false unless the caller passes it, so the key is always in the
        // map.
        callWithCallback(moduleName, batchCacheAction, mapOf(
            shopIdKey to shopId,
            goodsIdKey to goodsId,
            goodsTypeKey to goodsType,
            extGoodsInfoKey to extGoodsInfo,
            batchOperationTypeKey to batchOperationType
        ))
    }
}
