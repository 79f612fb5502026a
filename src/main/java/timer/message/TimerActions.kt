/*
 * String action names for starting, pausing, resuming, resetting, restarting or stopping a timer.
 */
package timer.message

object TimerActions {
    const val ACTION_START = "start"
    const val ACTION_PAUSE = "pause"
    const val ACTION_RESUME = "resume"
    const val ACTION_RESET = "reset"
    const val ACTION_RESTART = "restart"
    const val ACTION_STOP = "stop"
}
