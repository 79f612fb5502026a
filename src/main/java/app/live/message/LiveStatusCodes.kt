/*
 * Two integer states for a live status: 0 idle and 1 active.
 */
package app.live.message

object LiveStatusCodes {
    const val STATUS_IDLE = 0
    const val STATUS_ACTIVE = 1
}
