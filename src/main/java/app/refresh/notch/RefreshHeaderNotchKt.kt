package app.refresh.notch

import app.display.DisplayUtils
import app.view.ViewNotchUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.blankj.utilcode.util.ActivityUtils

/**
 * Applies notch-aware adjustment to the refresh header if the device has a notch.
 */
fun SmartRefreshLayout.applyHeaderNotch() {
    ActivityUtils.getTopActivity()?.let {
        if (DisplayUtils.hasNotch(it)) {
            refreshHeader?.view?.let { view -> ViewNotchUtils.adaptNotch(it, view) }
        }
    }
}

fun SmartRefreshLayout.initRefreshStyle() = applyHeaderNotch()
