/*
 * Holds a group custom message: a required type string plus optional data and extension strings.
 */
package app.galmenix.scene.message

data class GroupCustomMessage(
    val type: String,
    val data: String?,
    val extension: String?
)
