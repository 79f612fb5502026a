/*
 * The display name and the board tool value of one pen tool.
 */
package app.board.pen

data class PenType(
    var penName: String = "",
    var penTypeValue: Int = 0
)
