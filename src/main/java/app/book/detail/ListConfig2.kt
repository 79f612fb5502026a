/*
 * Mutable list query settings: optional ranges, offset, keyword, page size and language.
 */
package app.book.detail

class ListConfig2 {
    var ranges: IntArray? = null


    var offset: Int = 0  // 默认值0
    var keyword: String = ""


    var pageSize: Int = 20
    var language: String = ""



}
