/*
 * Shared no-op callback for places that need a Function0 but should do nothing.
 */
package com.valvoza.teacher.ui.torvotra.ui

object MonitorEmptyAction : Function0<Unit> {
    override fun invoke() {
        // do nothing
    }
}
