/*
 * Routes data to monitors by their type. register groups monitors into a list per MonitorType, and
 * dispatch hands each piece of data to every monitor of that type in registration order.
 * unregister and clearAll stop the monitors they remove.
 */
package com.valvoza.base.monitor.monitor

import com.valvoza.base.log.Logger

class MonitorController {

    private val monitorsMap: MutableMap<MonitorType, MutableList<Monitor>> by lazy {
        LinkedHashMap<MonitorType, MutableList<Monitor>>()
    }


    fun dispatch(type: MonitorType, data: Any) {
        Logger.log("MonitorType is $type, data is $data", "dachungMonitorControler")

        // Data for a type with no registered monitor is dropped without notice.
        monitorsMap[type]?.forEach {
            it.onData(data)
        }
    }

    fun register(monitor: Monitor) {
        monitorsMap.apply {
            val type = monitor.type
            var list = get(type)
            if (list == null) {
                list = mutableListOf()
                this[type] = list
            }
            list.add(monitor)
        }
    }

    fun clearAll() {
        monitorsMap.forEach {
            it.value.forEach {
                it.stop()
            }
        }
        monitorsMap.clear()
    }

    fun unregister(monitor: Monitor) {
        monitorsMap.apply {
            val monitors = get(monitor.type)
            monitors?.remove(monitor)
            monitor.stop()
        }
    }

}
