/*
 * Integer codes for the none, split and full view modes.
 */
package app.bigclass.switchmap.video

object ViewModeConstants {
    const val MODE_NONE = 0
    const val MODE_SPLIT = 1
    const val MODE_FULL = 2
}
