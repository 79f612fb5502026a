/*
 * Mutable trio of title, subtitle and footer text.
 */
package app.book.detail

class TextStyle {
    var title: String=""
    var subtitle: String=""
    var footer: String=""
}
