package com.valvoza.base.monitor.monitor

/**
 * A watch that MonitorController keys by [type], feeds with [onData] and ends with [stop].
 */
abstract class Monitor {
    abstract val type: MonitorType

    abstract fun onData(data: Any)

    abstract fun stop()
}
