/*
 * Pen tool entry: a display name plus an integer type code, defaulting to zero.
 */
package app.torvotra.switchmap.auth

data class PenType(
    var penName: String = "",
    var penTypeValue: Int = 0
)
