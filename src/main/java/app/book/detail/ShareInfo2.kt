/*
 * Mutable share details (name, cover url, count and author), with schema version 2.
 */
package app.book.detail

class ShareInfo2 {
    val schemaVersion = 2
    var name: String=""

    var coverUrl: String=""

    var count : Int = 0
    var author: String=""
}
