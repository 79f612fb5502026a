/*
 * Mutable list query settings; filters start empty, pages hold 20, order defaults to desc.
 */
package app.book.detail

import org.json.JSONArray

class ListQuery() {
    var filters : JSONArray = JSONArray()
    var keyword : String = ""
    var text : String = ""
    var pageSize : Int = 20
    var sortOrder : String = "desc"
}
