/*
 * Collects AudioItems whose identifiers share the parent fields given at construction, adding one
 * item per addItem call. buildAudioList creates the builder, runs the caller's lambda, then reads
 * items.
 */
package app.audio.ui.api

import com.valvoza.student.ui.audio.api.AudioIdentifier
import com.valvoza.student.ui.audio.api.AudioItem

class AudioPlaylistBuilder(
    val appId: String,
    val contentAppId: String? = null,
    val parentId: String?,
    val subtitle: String?,
    val topParentId: String?,
    val topParentType: Int?
) {
    private val audioItems = ArrayList<AudioItem>()

    /**
     * Exposes the backing list itself under a read-only type, so later addItem calls show up
     * through a list obtained earlier.
     */
    val items: List<AudioItem>
        get() = audioItems

    fun addItem(resourceId: String, title: String, coverUrl: String, audioUrl: String) {
        audioItems.add(
            AudioItem(
                id = AudioIdentifier(
                    resourceId = resourceId,
                    appId = appId,
                    contentAppId = contentAppId,
                    parentId = parentId,
                    topParentId = topParentId,
                    topParentType = topParentType
                ),
                title = title,
                subtitle = subtitle,
                coverUrl = coverUrl,
                audioUrl = audioUrl
            )
        )
    }
}
