/*
 * Feeds the base progress controller with data for the playlist's current item: a learn-record
 * task, and the stored or newly created learning progress. Both are read from the current metadata
 * of AudioPlaylistController. Each returns null when there is no current item or a required key is
 * missing.
 */
package app.audio.playback

import android.support.v4.media.MediaMetadataCompat.METADATA_KEY_MEDIA_ID
import app.audio.metadata.METADATA_KEY_APP_ID
import app.audio.metadata.METADATA_KEY_CONTENT_APP_ID
import app.audio.metadata.METADATA_KEY_PARENT_ID
import app.audio.metadata.METADATA_KEY_TOP_PARENT_ID
import app.learn.progress.LearnProgress
import app.sdk.learn.LearnRecordTask
import app.text.strings.nullIfBlank
import com.valvoza.app.sdk.audio.service.playlist.AudioPlaylistController
import com.valvoza.app.sdk.media.controllers.MediaPlaybackProgressController
import com.valvoza.app.sdk.report.progress.XELearnProgress

/**
 * 歌单播放进度控制器。
 */
class PlaylistProgressController(
    private val playlistController: AudioPlaylistController
) : MediaPlaybackProgressController() {

    override fun onCreateLearnRecordTracker(): LearnRecordTask? {
        val metadata = playlistController.currentMediaMetadata ?: return null
        // The ?: return null inside the arguments leaves the whole method before the task is
        // built. A missing app id or media id therefore gives no task, while the top parent id and
        // content app id may be null.
        return LearnRecordTask(
            appId = metadata.getString(METADATA_KEY_APP_ID) ?: return null,
            parentId = metadata.getString(METADATA_KEY_TOP_PARENT_ID),
            resourceId = metadata.getString(METADATA_KEY_MEDIA_ID) ?: return null,
            resourceType = 2,
            extraInfo = metadata.getString(METADATA_KEY_CONTENT_APP_ID)
        )
    }

    /**
     * Unlike the tracker, this passes METADATA_KEY_PARENT_ID as the parent and the top parent
     * separately.
     */
    override suspend fun onRetrieveNowPlayingLearnProgress(): LearnProgress? {
        val metadata = playlistController.currentMediaMetadata ?: return null

        // nullIfBlank makes an empty or blank media id count as missing as well, so no progress
        // record is looked up or created for it.
        return XELearnProgress.getLearnProgressOrCreate(
            resourceId = metadata.getString(METADATA_KEY_MEDIA_ID).nullIfBlank() ?: return null,
            parentId = metadata.getString(METADATA_KEY_PARENT_ID),
            topParentId = metadata.getString(METADATA_KEY_TOP_PARENT_ID)
        )
    }
}
