package app.util.activity

import android.app.Activity
import java.util.WeakHashMap

/** A flag kept per activity while it lives (the Flutter page sets it on each resume). */
object ActivityUtils {
    private val flags = WeakHashMap<Activity, Boolean>()

    @JvmStatic
    fun setFlag(activity: Activity, flag: Boolean) {
        flags[activity] = flag
    }
}
