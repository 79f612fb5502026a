/*
 * Carries the optional text content of a group text message.
 */
package app.galmenix.scene.message

data class GroupTextMessage(
    val text: String?
)
