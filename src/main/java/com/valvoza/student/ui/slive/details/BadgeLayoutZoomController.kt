package com.valvoza.student.ui.slive.details

import android.view.View
import com.valvoza.student.ui.slive.R

/** Shrinks the badge row over the cover when it is wider than the page. */
internal object BadgeLayoutZoomController {
    fun adjust(activity: SLiveDetailsActivity) {
        val badge = activity.findViewById<View>(R.id.badgeLayout)
        val parent = badge.parent as? View ?: return
        if (badge.width > parent.width && badge.width > 0) {
            val scale = parent.width.toFloat() / badge.width
            badge.pivotX = 0f
            badge.scaleX = scale
            badge.scaleY = scale
        }
    }
}
