/*
 * Receives component calls addressed to the module name from IxdeLiaNavigator and, by action name,
 * opens either the member column page or the column detail page, copying the call's params into
 * the launch. Only the two known actions launch a page and finish the call, and onCall returns
 * true in every case.
 */
package app.ixdelia.binding

import app.ixdelia.config.IxdeLiaNavigator
import com.valvoza.student.ui.ixdelia.ColumnDetailActivity
import com.valvoza.student.ui.ixdelia.MemberActivity
import component.bridge.finishCall
import component.bridge.jumpWithPairs
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent

/**
 * 会员专栏模块路由
 *
 * 处理其他模块跳转到会员专栏页面的请求
 */
class IxdeLiaRouter : IComponent {

    override fun onCall(cc: CC): Boolean {
        // These literals must match the ACTION_* constants in IxdeLiaNavigator.
        when (cc.actionName) {
            "jumpmemberdetail" -> {
                // Param keys here must equal the PARAM_* values the navigator puts in its map. The
                // member page gets no resourceType.
                cc.jumpWithPairs(
                    MemberActivity::class,
                    "resourceId" to cc.getParamItem("resourceId"),
                    "shopId" to cc.getParamItem("shopId"),
                    "contentAppId" to cc.getParamItem("contentAppId")
                )
                cc.finishCall()
            }

            "jumpdetail" -> {
                cc.jumpWithPairs(
                    ColumnDetailActivity::class,
                    "resourceId" to cc.getParamItem("resourceId"),
                    "shopId" to cc.getParamItem("shopId"),
                    "resourceType" to cc.getParamItem("resourceType"),
                    "contentAppId" to cc.getParamItem("contentAppId")
                )
                cc.finishCall()
            }
        }
        return true
    }

    override fun getName(): String = IxdeLiaNavigator.MODULE_NAME
}
