/*
 * Holds a mutable label and a visibility flag that starts as true.
 */
package app.bigclass.switchmap.video

class StatusHolder {
    var label: String = ""
    var visible: Boolean = true
}
