/*
 * Carries the title, description, image URLs and link used for sharing.
 */
package app.audio.model

data class ShareInfo constructor(
    val shareTitle: String,
    val shareDesc: String,
    val shareImgUrl: String,
    val shareImgUrlCompressed: String,
    val shareLink: String,
)
