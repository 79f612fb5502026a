package app.stats.track

import android.app.Activity
import app.analytics.trackGlobalEvent
import i.h.a.c.d
import i.h.a.c.i1

class AppEnterTracker : i1.d {

    init {
        // Construction sends the cold entry once; each later call of a sends a hot one.
        reportEnterApp(true)
        d.W(this)
    }

    override fun b(activity: Activity?) {

    }

    override fun a(activity: Activity?) {
        reportEnterApp(false)
    }

    fun reportEnterApp(isColdStart: Boolean) {
        trackGlobalEvent("enter_app", "type" to if (isColdStart) "cold" else "hot")
    }
}
