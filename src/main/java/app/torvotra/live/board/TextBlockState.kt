/*
 * Mutable text content and enabled flag, which default to empty and enabled.
 */
package app.torvotra.live.board

class TextBlockState {
    var content: String = ""
    var isEnabled: Boolean = true

}
