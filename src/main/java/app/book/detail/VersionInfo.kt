/*
 * Holds mutable text alongside a type value that is always the string "6".
 */
package app.book.detail

class VersionInfo {
    val type = "6"
    var text: String=""

}
