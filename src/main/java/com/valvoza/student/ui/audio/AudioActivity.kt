package com.valvoza.student.ui.audio

import android.support.v4.media.MediaMetadataCompat
import app.ext2.onClick
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.student.ui.audio.client.AudioPlayer
import kotlinx.android.synthetic.main.audio_activity.*

/**
 * 音频播放页 as its callers name it (CC `XSUI:audio-ui` jumps here): the audio now playing, its
 * progress and play/pause. AudioActivity2, the full page (catalogue, course sections, download,
 * count-down), is still out of the build.
 */
class AudioActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.audio_activity

    override fun initData() {
        audioBackIv.onClick { finish() }
        audioPlayPauseIv.onClick { AudioPlayer.playOrPause() }
        AudioPlayer.metadataLiveData().observe(this) { metadata ->
            audioTitleTv.text = metadata?.description?.title
            audioParentTitleTv.text = metadata?.description?.subtitle
            audioProgressSb.max = (metadata?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) ?: 0L).toInt()
        }
        AudioPlayer.isPlayingLiveData().observe(this) { playing ->
            audioPlayPauseIv.setImageResource(if (playing) R.drawable.ic_mini_player_playing else R.drawable.ic_mini_player_paused)
        }
        AudioPlayer.positionLiveData().observe(this) { audioProgressSb.progress = it.toInt() }
    }
}
