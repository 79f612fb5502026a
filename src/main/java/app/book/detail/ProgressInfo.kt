/*
 * Mutable progress holder whose counts start at zero and label empty.
 */
package app.book.detail

class ProgressInfo {
    var progress = 0
    var label = ""
    var total = 0
}
