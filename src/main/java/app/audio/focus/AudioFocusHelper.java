/*
 * Requests and abandons music-stream audio focus with this object as the focus listener, and turns
 * focus changes into a MobilePauseOrPlayEvent passed to c.f().q. Full or transient loss sends
 * false, but only while PlaybackConfig reports active playback, and regaining focus sends true.
 */
package app.audio.focus;

import android.content.Context;
import android.media.AudioManager;

import com.valvoza.shop.videoplayer.manager.MobilePauseOrPlayEvent;

import app.config3.PlaybackConfig;

import s.b.a.c;

/**
 * 音频控制工具类
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    public AudioManager audioManager;

    public AudioFocusHelper(Context ctx) {
        this.audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 请求焦点
     *
     * @return 是否请求焦点成功
     */
    public boolean requestFocus() {
        int requestFocusResult = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // Only AUDIOFOCUS_REQUEST_GRANTED counts as success, and any other result returns false.
        return requestFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * 释放焦点
     */
    public void releaseFocus() {
        // Abandons the focus held by this listener instance, so it must be the same helper that
        // called requestFocus.
        audioManager.abandonAudioFocus(this);
    }

    /**
     * 暂停播放
     */
    private void pausePlayback() {
        c.f().q(new MobilePauseOrPlayEvent(false));
    }

    /**
     * 是否有可播放的数据
     */
    private boolean isPlaybackActive() {
        return PlaybackConfig.isPlaybackActive();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                if (isPlaybackActive()) {
                    // 播放被终止
                    pausePlayback();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // 播放被暂停
                if (isPlaybackActive()) {
                    pausePlayback();
                }
                break;
            // Ducking needs no action here, so playback is left running.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            // Resume is sent without checking isPlaybackActive, unlike the two loss cases above.
            case AudioManager.AUDIOFOCUS_GAIN:
                // 重新开始播放
                c.f().q(new MobilePauseOrPlayEvent(true));
                break;
            default:
                break;
        }
    }
}
