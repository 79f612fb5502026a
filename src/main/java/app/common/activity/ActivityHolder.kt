package app.common.activity

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils

/** The activity on top of the stack, for popups built without a context of their own. */
object ActivityHolder {
    fun topActivity(): Activity = ActivityUtils.getTopActivity()
}
