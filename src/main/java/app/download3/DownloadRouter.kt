/*
 * Handles component calls addressed to "download-ui" and turns each known action name into an
 * activity launch. For the three screens that take input, jumpWithPairs gets pairs built by
 * reading each named parameter from the call with getParamItem, so the names must match
 * DownloadNavigator's key constants. Each matched branch launches first and then calls finishCall
 * to end the call.
 */
package app.download3

import com.valvoza.student.ui.download.batch.cache.DownloadBatchCacheActivity
import com.valvoza.student.ui.download.batch.delete.DownloadBatchDeleteActivity
import com.valvoza.student.ui.download.center.DownloadCenterActivity
import com.valvoza.student.ui.download.detail.DownloadDetailActivity
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import component.bridge.finishCall
import component.bridge.jump
import component.bridge.jumpWithPairs

class DownloadRouter : IComponent {

    /**
     * Returns true whatever the action, whether or not a branch matched.
     */
    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            // 下载中心
            "jump_download_center" -> {
                // The download center takes no parameters.
                cc.jump(DownloadCenterActivity::class)
                cc.finishCall()
            }

            // 下载详情
            "jump_download_detail" -> {
                // Values are forwarded under the same names they arrived with, so the detail
                // activity reads shop_id, goods_id and goods_type.
                cc.jumpWithPairs(
                    DownloadDetailActivity::class,
                    "shop_id" to cc.getParamItem("shop_id"),
                    "goods_id" to cc.getParamItem("goods_id"),
                    "goods_type" to cc.getParamItem("goods_type")
                )
                cc.finishCall()
            }

            // 批量缓存
            "jump_download_batch_cache" -> {
                // Forwards all five values openBatchCache sends, including ext_goods_info and the
                // batch_operation_type flag.
                cc.jumpWithPairs(
                    DownloadBatchCacheActivity::class,
                    "shop_id" to cc.getParamItem("shop_id"),
                    "goods_id" to cc.getParamItem("goods_id"),
                    "goods_type" to cc.getParamItem("goods_type"),
                    "ext_goods_info" to cc.getParamItem("ext_goods_info"),
                    "batch_operation_type" to cc.getParamItem("batch_operation_type")
                )
                cc.finishCall()
            }

            // 批量删除
            "jump_download_batch_delete" -> {
                // Only goods_id and goods_type are forwarded here, matching what openBatchDelete
                // sends.
                cc.jumpWithPairs(
                    DownloadBatchDeleteActivity::class,
                    "goods_id" to cc.getParamItem("goods_id"),
                    "goods_type" to cc.getParamItem("goods_type")
                )
                cc.finishCall()
            }
        }
        return true
    }

    /**
     * Must equal DownloadNavigator.moduleName so that its calls reach this handler.
     */
    override fun getName(): String = "download-ui"

}
