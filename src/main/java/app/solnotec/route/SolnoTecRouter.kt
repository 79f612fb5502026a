package app.solnotec.route

import com.valvoza.student.ui.solnotec.SolnoTecActivity
import component.core.BridgeCall
import component.core.BridgeHandler
import component.bridge.finishCall
import component.bridge.jumpWithPairs

/**
 * Every action is reported as handled, but only "jumpbigcolumndetail" opens a page and calls
 * finishCall.
 */
class SolnoTecRouter : BridgeHandler {

    override fun handle(cc: BridgeCall): Boolean {
        when (cc.actionName()) {
            // 大专栏详情页
            "jumpbigcolumndetail" -> {
                cc.jumpWithPairs(
                    SolnoTecActivity::class,
                    "resourceId" to cc.paramItem("resourceId"),
                    "shopId" to cc.paramItem("shopId"),
                    "contentAppId" to cc.paramItem("contentAppId")
                )
                cc.finishCall()
            }
        }
        return true
    }

    /**
     * Must equal SolnoTecNavigator.moduleName so that calls reach this handler.
     */
    override val name: String get() = "solnotec-ui"

}
