// Stand-in for PanelSwitchHelper (com.effective.android:panelSwitchHelper, not served): keyboard/panel switching of a
// window; no keyboard is tracked, so no panel change is reported and back is never taken over.
package com.effective.android.panel

import android.view.View
import android.view.Window

class PanelSwitchHelper private constructor() {
    fun hookSystemBackByPanelSwitcher(): Boolean = false

    class Builder(window: Window?, root: View?) {
        fun addPanelChangeListener(block: PanelChangeListenerBuilder.() -> Unit): Builder = apply { PanelChangeListenerBuilder().block() }
        fun build(showKeyboard: Boolean = false): PanelSwitchHelper = PanelSwitchHelper()
    }

    class PanelChangeListenerBuilder {
        fun onNone(block: () -> Unit) = Unit
    }
}
