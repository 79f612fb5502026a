/*
 * Text, full and compressed images, and link used when sharing a resource.
 */
package app.imagetext.model

data class ShareInfo(
    val shareTitle: String,
    val shareDesc: String,
    val shareImgUrl: String,
    val shareImgUrlCompressed: String,
    val shareLink: String
)
