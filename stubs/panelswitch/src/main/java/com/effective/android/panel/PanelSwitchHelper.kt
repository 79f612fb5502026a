// Stand-in for PanelSwitchHelper (com.effective.android:panelSwitchHelper, not served): keyboard/panel switching of a
// window; no keyboard is measured: the keyboard state is the one asked for (toKeyboardState), and back while it is up
// is taken over (the state goes back to none); each change reaches the listeners.
package com.effective.android.panel

import android.view.View
import android.view.Window

class PanelSwitchHelper private constructor(private val listeners: PanelChangeListenerBuilder) {
    private var keyboardShown = false

    fun toKeyboardState() {
        keyboardShown = true
        listeners.keyboard.forEach { it() }
    }

    fun hookSystemBackByPanelSwitcher(): Boolean {
        if (!keyboardShown) return false
        keyboardShown = false
        listeners.none.forEach { it() }
        return true
    }

    class Builder(window: Window?, root: View?) {
        private val listeners = PanelChangeListenerBuilder()

        fun addPanelChangeListener(block: PanelChangeListenerBuilder.() -> Unit): Builder = apply { listeners.block() }
        fun build(showKeyboard: Boolean = false): PanelSwitchHelper = PanelSwitchHelper(listeners).also { if (showKeyboard) it.toKeyboardState() }
    }

    class PanelChangeListenerBuilder {
        internal val none = ArrayList<() -> Unit>()
        internal val keyboard = ArrayList<() -> Unit>()

        fun onNone(block: () -> Unit) { none.add(block) }
        fun onKeyboard(block: () -> Unit) { keyboard.add(block) }
    }
}
