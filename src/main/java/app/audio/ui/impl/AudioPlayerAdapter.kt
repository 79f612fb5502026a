package app.audio.ui.impl

import android.support.v4.media.MediaMetadataCompat
import androidx.lifecycle.LiveData
import app.audio.ui.api.PlayerController
import com.valvoza.student.ui.audio.client.AudioPlayer

/**
 * 音频播放器适配器 - 实现 PlayerController 接口
 * 将 AudioPlayer 适配为 PlayerController
 */
internal class AudioPlayerAdapter : PlayerController {

    override val isPlaying: LiveData<Boolean>
        get() = AudioPlayer.isPlaying()

    override val currentMetadata: LiveData<MediaMetadataCompat?>
        get() = AudioPlayer.currentMetadata

    /** Nothing has played before the player connected to the service, so then there is nothing to pause. */
    override fun pause() {
        if (AudioPlayer.isConnected()) AudioPlayer.pause()
    }

    /**
     * True only while playing and the current media ID equals a non-blank resourceId. Missing
     * state or metadata yields false.
     */
    override fun isPlayingResource(resourceId: String): Boolean {
        return (isPlaying.value == true) &&
                resourceId.isNotBlank() &&
                resourceId == currentMetadata.value?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
    }
}
