/*
 * Passes a connectivity state to the activity's suspending handler at each inlined call site.
 */
package com.valvoza.student.ui.video

@Suppress("NOTHING_TO_INLINE")
private suspend inline fun VideoPlayActivity.handleConnectivity(connected: Boolean) {
    handleConnectivityChanged(connected)
}
