/*
 * Gives callers typed entry points into the component named smainAppId, each pairing an action
 * constant with a function that packs its arguments under the keys SmainRouteHandler reads. Jumps
 * return nothing. The two obtain functions cast the component's result to Fragment?, so a null
 * result passes through.
 */
package app.route.smain

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import component.bridge.requestComponent
import component.bridge.callComponent
import component.bridge.callComponentForResult
import component.bridge.callComponentWithContext

object SmainRouter {

    const val smainAppId = "XSUI:smain-ui"

    const val jumpStudentMainAction = "jumpStudentMain"
    /**
     * Both arguments may be null; the Intent is sent as-is under "param".
     */
    fun jumpStudentMain(context: Context? = null, param: Intent? = null) {
        callComponentWithContext(
            smainAppId, jumpStudentMainAction, mapOf("param" to param), context
        )
    }

    const val jumpRecentlyAction = "jumpRecently"
    fun jumpRecently(appId: String) {
        callComponent(smainAppId, jumpRecentlyAction, mapOf("smain_recent_appId" to appId))
    }

    const val obtainStudentShopListAction = "obtainStudentShopList"
    fun obtainStudentShopFragment(): Fragment? {
        // The "as Fragment?" cast throws ClassCastException if the component returns any non-null
        // value that is not a Fragment.
        return callComponentForResult(
            smainAppId, obtainStudentShopListAction
        ) as Fragment?
    }

    const val obtainMyLessonListAction = "obtainMyLessonList"
    fun obtainMyLessonFragment(appId: String): Fragment? {
        // The app id is sent as "shop_id", and the handler copies it into the fragment arguments.
        return requestComponent(
            smainAppId, obtainMyLessonListAction, mapOf("shop_id" to appId)
        ) as Fragment?
    }
}
