/*
 * Mutable tag record; only name can be set through the constructor.
 */
package app.column.tag

class ColumnTag(var name: String? = "") {
    var position = 0
    var isSelected = false
    var isExpanded = false
    var level = 0
    var isVisible = false
    var description: String? = ""
}
