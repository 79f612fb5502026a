/*
 * Holds mutable paging and loading state for a column, with a title that can be set on
 * construction.
 */
package app.solnotec.state

class ColumnState(var title: String? = "") {
    var refreshing = false

    var empty = false

    var loading = false

    var pageSize: Int = 0

    var pageIndex: Int = 0

    var pageId: String? = ""
}
