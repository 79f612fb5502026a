package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.student.ui.bigclass.board.LiveStateMonitor

/**
 * Each call builds a new LiveStateMonitor, so callers wanting one shared instance must keep it.
 */
object LiveStateMonitorFactory : Function0<LiveStateMonitor> {
    override fun invoke(): LiveStateMonitor {
        return LiveStateMonitor()
    }
}
