/*
 * Exposes a component named "flutter-ui" that opens Flutter pages on request. Each known action
 * builds the shop's common request parameters as a map, adds a host_type derived from the current
 * environment name, opens the page through FlutterRouter.openUrl, and then sends success. The
 * verify-phone action also copies phone, token and password-change type from the call's
 * parameters.
 */
package app.flutter

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.valvoza.merchant.core.AppEnvironment
import com.valvoza.merchant.sdk.core.service.net.shopCommonRequestParams
import app.ext2.jsonObjectToHashMap
import i.i0.b.i.call.sendSuccess
import app.analytics.trackAppClick
import com.billy.cc.core.component.CC
import com.billy.cc.core.component.IComponent

class FlutterRouteHandler : IComponent {
    override fun getName(): String {
        return "flutter-ui"
    }

    override fun onCall(cc: CC): Boolean {
        when (cc.actionName) {
            "go_to_shop_list" -> {
                val params = shopCommonRequestParams().jsonObjectToHashMap()
                // Maps the environment name, e.g. "beta" gives "inner"; any name not listed gets
                // "product".
                params["host_type"] = when (AppEnvironment.environmentName()) {
                    "dev" -> "debug"
                    "alpha" -> "test"
                    "beta" -> "inner"
                    "rc" -> "external"
                    else -> "product"
                }
                val context: Activity = ActivityUtils.getTopActivity()
                // The click is tracked on the top activity's decor view before the page opens.
                context.window.decorView.trackAppClick("page_submodule" to "个人中心", "page_name" to "访问过的店铺")
                // openUrl's Boolean is ignored, so success is sent even when it returns false.
                FlutterRouter.openUrl(cc.context, FlutterRouter.browsedShopPage, params, 100)
                cc.sendSuccess()
            }
            "go_to_verify_phone" -> {
                val params = shopCommonRequestParams().jsonObjectToHashMap()
                params["host_type"] = when (AppEnvironment.environmentName()) {
                    "dev" -> "debug"
                    "alpha" -> "test"
                    "beta" -> "inner"
                    "rc" -> "external"
                    else -> "product"
                }
                // Values are copied under the keys the Flutter page reads, as given by the caller.
                params["phone"] = cc.getParamItem<String>("phone")
                params["api_token"] = cc.getParamItem<String>("api_token")
                params["change_password_type"] = cc.getParamItem<String>("change_password_type")
                FlutterRouter.openUrl(cc.context, FlutterRouter.verifyPhonePage, params, 200)
                cc.sendSuccess()
            }
        }
        // Returns true for every action name, including ones matching neither branch, which send
        // no result.
        return true
    }
}
