/*
 * Process-wide flag; it stays false until code sets it.
 */
package app.galmenix.plugin

object LiveSwitch {

    var enabled = false
}
