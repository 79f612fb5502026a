/*
 * Mutable paging parameters; direction starts as "last" and anchorId at -1.
 */
package app.book.detail

class PageQuery {
    var offset = 0
    var limit = 0
    var cursor = ""
    var direction = "last"
    var anchorId = -1
}
