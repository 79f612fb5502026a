/*
 * Routes a url either to a native screen or to a new Flutter activity. Keys in nativeRoutes are
 * handled in code, such as opening a shop's home page from the app_id found in params["params"].
 * Any other url is treated as a Flutter page name and launched in a BoostFlutterActivity with a
 * new engine, starting from an Activity when one is at hand. The Boolean result reports whether a
 * route was taken.
 */
package app.flutter

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.analytics.trackEvent
import com.blankj.utilcode.util.ActivityUtils
import com.idlefish.flutterboost.containers.BoostFlutterActivity
import com.valvoza.student.ui.shopmain.api.ShopMainUIApi

object FlutterRouter {
    val nativeRoutes: HashMap<String, String> = hashMapOf(
        "native:XECourseUI_jumpToShopHomePage" to "XECourseUI_jumpToShopHomePage"
    )

    fun openUrl(context: Context, url: String, params: Map<String, Any>?, requestCode: Int): Boolean {
        if (nativeRoutes.containsKey(url)) {
            when (url) {
                "native:XECourseUI_jumpToShopHomePage" -> {
                    // This cast sits outside the try, so a missing "params" entry or a null params
                    // map throws to the caller.
                    val shopParams = params?.get("params") as Map<String, String>
                    // Without an app_id nothing opens, yet true is still returned below.
                    shopParams["app_id"]?.let {
                        ShopMainUIApi.jumpShopMainDetail(it, true)
                        trackEvent("APP00003_visit_shop", "visit_shop_place" to "访问过的店铺列表页")
                    }
                }
            }
            return true
        } else {
            try {
                // Params are attached only when given; both branches use an opaque background.
                val intent = if (params != null) {
                    BoostFlutterActivity.withNewEngine().url(url).params(params)
                        .backgroundMode(BoostFlutterActivity.BackgroundMode.opaque)
                        .build(context)
                } else {
                    BoostFlutterActivity.withNewEngine().url(url)
                        .backgroundMode(BoostFlutterActivity.BackgroundMode.opaque)
                        .build(context)
                }
                // A non-Activity context, such as the Application, borrows the top activity so the
                // launch needs no new-task flag.
                if (context !is Activity) {
                    val activity = ActivityUtils.getTopActivity()
                    activity.startActivity(intent)
                } else {
                    context.startActivity(intent)
                }
                return true
            } catch (e: Throwable) {
                // 打开失败时返回 false
            }
        }
        return false
    }

    /**
     * Page names passed as the url by FlutterRouteHandler.
     */
    val browsedShopPage: String = "browsedShopPage"
    val verifyPhonePage: String = "verifyPhonePage"

}
