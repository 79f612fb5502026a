package com.valvoza.app.sdk.diagnosis.task

import java.net.InetAddress

/**
 * Route trace to a host. No native traceroute runs here: the trace reports the addresses the host resolves
 * to, then finishes.
 */
class NetTraceRoute private constructor() {

    interface OnTraceRouteListener {
        fun OnNetTraceUpdated(s: String?)

        fun OnNetTraceFinished()
    }

    private var listener: OnTraceRouteListener? = null

    fun setNetTraceRouteListener(listener: OnTraceRouteListener?) {
        this.listener = listener
    }

    fun startNetTraceRoute(host: String) {
        val line = runCatching { InetAddress.getAllByName(host).joinToString { it.hostAddress ?: "" } }
            .getOrElse { "unknown host $host" }
        listener?.OnNetTraceUpdated("$host: $line")
        listener?.OnNetTraceFinished()
    }

    fun release() {
        listener = null
    }

    companion object {
        private val shared by lazy { NetTraceRoute() }

        @JvmStatic
        fun getInstance() = shared
    }
}
