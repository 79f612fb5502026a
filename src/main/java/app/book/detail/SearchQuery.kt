/*
 * Mutable search settings; page starts at 0, pageSize 20, ids 1, 2, 3.
 */
package app.book.detail

class SearchQuery() {
    var ids : List<Int> = listOf(1,2,3)
    var keyword: String = ""
    var text : String = ""
    var pageSize: Int = 20
    var page: Int = 0

}
