/*
 * Shared limits: 30000 ms timeout and heartbeat interval, and a retry cap of 6.
 */
package app.live.meeting.info

const val timeoutMillis = 30 * 1000L
const val heartbeatIntervalMillis = 30 * 1000L
const val maxRetryCount = 6
