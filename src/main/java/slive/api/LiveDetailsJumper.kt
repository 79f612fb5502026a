package slive.api

import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils

/** Opens the small-live details page of the slive module by its name (the modules don't see each other's classes). */
object LiveDetailsJumper {
    private const val DETAILS_ACTIVITY = "com.valvoza.student.ui.slive.details.SLiveDetailsActivity"

    fun jumpLiveDetails(appId: String?, resourceId: String?, contentAppId: String?) {
        val extras = Bundle().apply {
            putString("appId", appId.orEmpty())
            putString("resourceId", resourceId.orEmpty())
            putString("contentAppId", contentAppId.orEmpty())
            putBoolean("isFromSubscribe", false)
        }
        ActivityUtils.startActivity(extras, AppUtils.getAppPackageName(), DETAILS_ACTIVITY)
    }
}
