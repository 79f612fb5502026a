/*
 * Holds the log tag shared by the live IM code.
 */
package app.galmenix.scene.message

object LiveImConstants {

    const val TAG = "LiveIM"
}
