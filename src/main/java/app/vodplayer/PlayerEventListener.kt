/*
 * Receives player events; both callbacks default to no-ops, so implementers override only what
 * they need.
 */
package app.vodplayer

import android.os.Bundle

interface PlayerEventListener {
    fun onNetStatus(param: Bundle?) {}
    fun onPlayEvent(event: Int, param: Bundle?) {}
}
