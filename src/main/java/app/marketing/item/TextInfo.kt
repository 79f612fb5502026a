/*
 * Mutable text block of title, summary and caption, with a selection flag that starts false.
 */
package app.marketing.item

class TextInfo {
    var title = ""
    var summary = ""
    var caption = ""
    var selected = false
}
