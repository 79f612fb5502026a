/*
 * Holds mutable layout settings: two integer offsets starting at 0, mode starting at 1, columns
 * starting at 2, and text fields defaulting to empty.
 */
package app.checkout.model

class LayoutConfig {
    var offsetX: Int = 0
    var offsetY: Int = 0
    var title: String = ""
    var subtitle: String = ""
    var hint: String = ""
    var mode: Int = 1
    var columns: Int = 2
    var label: String = ""
    var footer: String = ""
    var icon: String = ""
    var color: String = ""
    var badge: String = ""
    var caption: String = ""
    var extra: String = ""
}
