/*
 * Holds the member limit constant, set to the largest Int value.
 */
package live.meeting.mic.ui

object LiveLimits {
   const val MAX_MEMBERS = Int.MAX_VALUE
}
