/*
 * Handles calls addressed to "solnotec-ui". For its one action it launches SolnoTecActivity,
 * passing along the resourceId, shopId and contentAppId values read from the call, and then calls
 * finishCall. Any other action name matches no branch.
 */
package app.solnotec.route

import com.valvoza.student.ui.solnotec.SolnoTecActivity
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent
import component.bridge.finishCall
import component.bridge.jumpWithPairs

class SolnoTecRouter : IComponent {

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            // 大专栏详情页
            "jumpbigcolumndetail" -> {
                // These parameter names must match SolnoTecNavigator's key constants.
                cc.jumpWithPairs(
                    SolnoTecActivity::class,
                    "resourceId" to cc.getParamItem("resourceId"),
                    "shopId" to cc.getParamItem("shopId"),
                    "contentAppId" to cc.getParamItem("contentAppId")
                )
                cc.finishCall()
            }
        }
        // Returns true for every action name.
        return true
    }

    /**
     * Must equal SolnoTecNavigator.moduleName so that calls reach this handler.
     */
    override fun getName(): String = "solnotec-ui"

}
