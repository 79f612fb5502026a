/*
 * Interface for observing playback state as LiveData, pausing playback, and checking which
 * resource is playing.
 */
package app.audio.ui.api

import android.support.v4.media.MediaMetadataCompat
import androidx.lifecycle.LiveData

interface PlayerController {
    val isPlaying: LiveData<Boolean>
    val currentMetadata: LiveData<MediaMetadataCompat?>
    fun pause()
    fun isPlayingResource(resourceId: String): Boolean
}
