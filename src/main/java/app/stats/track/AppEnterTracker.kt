package app.stats.track

import android.app.Activity
import app.analytics.trackGlobalEvent
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils

class AppEnterTracker : Utils.OnAppStatusChangedListener {

    init {
        // Construction sends the cold entry once; each later call of onForeground sends a hot one.
        reportEnterApp(true)
        AppUtils.registerAppStatusChangedListener(this)
    }

    override fun onBackground(activity: Activity?) {

    }

    override fun onForeground(activity: Activity?) {
        reportEnterApp(false)
    }

    fun reportEnterApp(isColdStart: Boolean) {
        trackGlobalEvent("enter_app", "type" to if (isColdStart) "cold" else "hot")
    }
}
