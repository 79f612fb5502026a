/*
 * Holds one process-wide mutable label and on/off flag, shared by every caller.
 */
package app.config3

object AppConfig {
    var label: String = ""

    var enabled: Boolean = false
}
