/*
 * Runs a hop-by-hop route trace on the calling thread. It launches the system ping with TTL 1, 2
 * and so on up to 30, parses each reply, reports one line per hop to the listener, and then
 * reports a finish. A single shared instance blocks overlapping runs with an atomic flag, and
 * release stops the loop between pings.
 */
package com.valvoza.app.sdk.diagnosis.task

import java.util.concurrent.atomic.AtomicBoolean

/** 路由追踪: pings the host with a growing TTL (the system's ping) and reports each hop until the host answers. */
class NetTraceRoute private constructor() {

    interface OnTraceRouteListener {
        fun OnNetTraceUpdated(s: String?)
        fun OnNetTraceFinished()
    }

    private var listener: OnTraceRouteListener? = null
    private val running = AtomicBoolean(false)
    private val hop = Regex("[Ff]rom ([0-9a-fA-F.:]+)")

    fun setNetTraceRouteListener(listener: OnTraceRouteListener?) {
        this.listener = listener
    }

    fun startNetTraceRoute(host: String) {
        // compareAndSet lets only one trace run at a time. A second call while one is running
        // returns at once, as does a call with an empty host, and neither calls
        // OnNetTraceFinished.
        if (host.isEmpty() || !running.compareAndSet(false, true)) return
        try {
            for (ttl in 1..MAX_HOPS) {
                if (!running.get()) break
                val output = try {
                    // -c 1 sends one packet, -W 1 waits one second, and -t sets the TTL. stderr is
                    // merged into stdout so that error text lands in the parsed output.
                    val process = ProcessBuilder("ping", "-c", "1", "-W", "1", "-t", ttl.toString(), host).redirectErrorStream(true).start()
                    process.inputStream.bufferedReader().readText().also { process.waitFor() }
                } catch (e: Exception) {
                    listener?.OnNetTraceUpdated("traceroute failed: ${e.message}")
                    break
                }
                val reached = output.contains("bytes from")
                // An intermediate hop gives its From address, the host's own reply gives host, and
                // no reply gives "*". For example, ttl 3 with no answer reports "3\t*".
                val address = hop.find(output)?.groupValues?.get(1) ?: if (reached) host else "*"
                listener?.OnNetTraceUpdated("$ttl\t$address")
                if (reached) break
            }
        } finally {
            // finally resets the flag and reports the finish even after a break or an exception.
            running.set(false)
            listener?.OnNetTraceFinished()
        }
    }

    /**
     * This only clears the flag, so a running loop stops before its next ping rather than
     * mid-ping. Nulling listener also silences the finish call.
     */
    fun release() {
        running.set(false)
        listener = null
    }

    companion object {
        private const val MAX_HOPS = 30
        private val tracer by lazy { NetTraceRoute() }

        @JvmStatic
        fun getInstance() = tracer
    }
}
