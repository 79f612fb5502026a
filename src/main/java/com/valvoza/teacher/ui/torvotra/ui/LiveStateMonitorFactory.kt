/*
 * Produces a new LiveStateMonitor on each call, for code that takes a no-argument factory
 * function.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.board.LiveStateMonitor

object LiveStateMonitorFactory : Function0<LiveStateMonitor> {
    override fun invoke(): LiveStateMonitor {
        return LiveStateMonitor()
    }
}
