package shop.playlist

/**
 * Playlist entry; as a data class, equality compares both title and id.
 */
internal data class PlayListItem(
    /** 课程名称*/
    val title: String,
    /** 课程 id*/
    val id: String,
)
