package slive.api

import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils

/**
 * Opens the small-live details page (SLiveDetailsActivity, by name: it comes with the student media part) with the
 * extras that page reads as required.
 */
object LiveDetailsJumper {

    fun jumpLiveDetails(appId: String?, resourceId: String?, contentAppId: String?) {
        val activity = ActivityUtils.getTopActivity() ?: return
        activity.startActivity(
            Intent().setClassName(activity, "com.valvoza.student.ui.slive.details.SLiveDetailsActivity")
                .putExtra("appId", appId.orEmpty())
                .putExtra("resourceId", resourceId.orEmpty())
                .putExtra("contentAppId", contentAppId.orEmpty())
                .putExtra("isFromSubscribe", false)
        )
    }
}
