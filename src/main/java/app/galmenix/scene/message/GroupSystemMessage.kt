/*
 * Carries the optional data payload of a group system message.
 */
package app.galmenix.scene.message

data class GroupSystemMessage(
    val data: String?
)
