/*
 * Carries a red packet sender's name, avatar and message text.
 */
package app.redpack.data

data class RedpackSenderData(
    val name: String,
    val avator: String,
    val msg: String,
)
