/*
 * Two integer constants for a switch state: 0 is off and 1 is on.
 */
package app.live.model

object OnOffState {
    const val OFF = 0
    const val ON = 1
}
