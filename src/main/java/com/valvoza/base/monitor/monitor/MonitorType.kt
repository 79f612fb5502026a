/*
 * Lists the kinds of monitor that MonitorController groups and dispatches by.
 */
package com.valvoza.base.monitor.monitor

/**
 *describe：被监控的任务类型
 */
enum class MonitorType {
    NETWORK_QUALITY
}
