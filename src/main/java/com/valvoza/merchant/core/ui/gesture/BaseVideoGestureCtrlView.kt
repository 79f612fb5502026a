package com.valvoza.merchant.core.ui.gesture

import android.view.View

/** A control overlay that [VideoGestureRelativeLayout.setControlView] lays over the video. */
interface BaseVideoGestureCtrlView {
    fun getView(): View
}
