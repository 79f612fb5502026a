package app.download3

import com.valvoza.student.ui.download.batch.cache.DownloadBatchCacheActivity
import com.valvoza.student.ui.download.batch.delete.DownloadBatchDeleteActivity
import com.valvoza.student.ui.download.center.DownloadCenterActivity
import com.valvoza.student.ui.download.detail.DownloadDetailActivity
import component.core.BridgeCall
import component.core.BridgeHandler
import component.bridge.finishCall
import component.bridge.jump
import component.bridge.jumpWithPairs

class DownloadRouter : BridgeHandler {

    override fun handle(cc: BridgeCall): Boolean {
        // Returns true for any action name, but only the four matched actions open a page and call
        // finishCall.
        when (cc.actionName()) {
            // 下载中心
            "jump_download_center" -> {
                // The download center takes no parameters.
                cc.jump(DownloadCenterActivity::class)
                cc.finishCall()
            }

            // 下载详情
            "jump_download_detail" -> {
                // These keys must match DownloadNavigator's key constants. A renamed key on either
                // side leaves that extra empty on the opened page.
                cc.jumpWithPairs(
                    DownloadDetailActivity::class,
                    "shop_id" to cc.paramItem("shop_id"),
                    "goods_id" to cc.paramItem("goods_id"),
                    "goods_type" to cc.paramItem("goods_type")
                )
                cc.finishCall()
            }

            // 批量缓存
            "jump_download_batch_cache" -> {
                // The only route that forwards ext_goods_info and batch_operation_type. These are
                // an object and a Boolean, not strings.
                cc.jumpWithPairs(
                    DownloadBatchCacheActivity::class,
                    "shop_id" to cc.paramItem("shop_id"),
                    "goods_id" to cc.paramItem("goods_id"),
                    "goods_type" to cc.paramItem("goods_type"),
                    "ext_goods_info" to cc.paramItem("ext_goods_info"),
                    "batch_operation_type" to cc.paramItem("batch_operation_type")
                )
                cc.finishCall()
            }

            // 批量删除
            "jump_download_batch_delete" -> {
                // Batch delete carries no shop_id, which matches openBatchDelete.
                cc.jumpWithPairs(
                    DownloadBatchDeleteActivity::class,
                    "goods_id" to cc.paramItem("goods_id"),
                    "goods_type" to cc.paramItem("goods_type")
                )
                cc.finishCall()
            }
        }
        return true
    }

    /**
     * Must equal DownloadNavigator.moduleName.
     */
    override val name: String get() = "download-ui"

}
