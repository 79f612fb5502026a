/*
 * Mutable caption entry holding a position index, a label and a hint.
 */
package app.book.detail

class Caption{
    var index: Int =0
    var label: String=""
    var  hint: String=""
}
