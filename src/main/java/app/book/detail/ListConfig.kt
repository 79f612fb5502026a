/*
 * Mutable list request settings with defaults; three alias properties pass reads and writes
 * through to category, filter and sortOrder, so each pair shares one stored value.
 */
package app.book.detail

import org.json.JSONArray

class ListConfig() {
    var offset : Int = 0
    var limit : Int = 0
    var keyword : String = ""
    var depth : Int = 8
    var tags : JSONArray = JSONArray().put(1).put(2).put(3)
    var category : String = ""
    var pageSize : Int = 20
    var sortOrder : String = "desc"
    var filter : String = ""

    /** The column catalog's names for last_id, column_id and order_type. */
    var lastResourceId : String get() = category; set(value) { category = value }
    /**
     * Writing columnId also changes filter.
     */
    var columnId : String get() = filter; set(value) { filter = value }
    var order : String get() = sortOrder; set(value) { sortOrder = value }
}
