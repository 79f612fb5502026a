/*
 * Holds name, alias, cover and link strings, each empty until fillColumnData sets them.
 */
package app.column.goods

class ColumnLinkInfo {
    var name: String = ""
    var alias: String = ""
    var cover: String = ""
    var link: String = ""
}
