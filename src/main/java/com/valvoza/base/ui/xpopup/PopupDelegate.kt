package com.valvoza.base.ui.xpopup

import android.content.res.Configuration
import com.lxj.xpopup.core.BasePopupView

/** Lifecycle helper of a popup: a popup shown in one orientation is dismissed when the screen turns. */
class PopupDelegate(private val popup: BasePopupView) {
    private var orientation: Int? = null

    fun create() {
        orientation = popup.resources.configuration.orientation
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        val shownIn = orientation ?: return
        if (newConfig.orientation != shownIn) popup.dismiss()
    }

    fun onDismiss() {
        orientation = null
    }

    fun destroy() {
        orientation = null
    }
}
