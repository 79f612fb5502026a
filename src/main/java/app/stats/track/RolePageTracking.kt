/*
 * Role constants and a LifecycleOwner extension that passes the owner and the role to an
 * XEPageTracker.
 */
package app.stats.track

import androidx.lifecycle.LifecycleOwner
import com.valvoza.app.sdk.statistics.usage.XEPageTracker

const val ROLE_VALUE_0 = "0"
const val ROLE_VALUE_1 = "1"

/**
 * 统计角色页面浏览，额外参数 role
 */
fun LifecycleOwner.trackRolePageView(role: String) {
    XEPageTracker(this, role)
}
