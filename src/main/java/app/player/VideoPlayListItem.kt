/*
 * Describes one video playlist entry: fixed identity, title, duration, playing state and parent
 * links, plus a mutable index, last-item flag and position.
 */
package app.player

class VideoPlayListItem(
    val resourceId: String,
    val resourceTitle: String,
    val videoDuration: Int,
    val isItemPlaying: Boolean,
    val parentId: String?,
    val topParentId: String?,
    val parentType: Int,
    var index: Int,
    var isLastItem: Boolean = false,
    var position: Int
) {

    /**
     * The position field is left out of this string form.
     */
    override fun toString(): String {
        return "VideoPlayListItem(resourceId='$resourceId', resourceTitle='$resourceTitle', videoDuration=$videoDuration, isItemPlaying=$isItemPlaying, parentId=$parentId, topParentId=$topParentId, parentType=$parentType, index=$index, isLastItem=$isLastItem)"
    }
}
