/*
 * Groups a red packet id with its app id and alive id.
 */
package app.redpack.data

data class RedpackSimpleData(
    val redpackId: String,
    val appId: String,
    val aliveId: String,
)
