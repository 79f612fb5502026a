/*
 * Wraps android.media.MediaPlayer behind the Player interface, set up for music playback. Each
 * control call reaches the engine only when the engine field is non-null, and getters return -1 or
 * false otherwise. The constructor registers this object as the engine's prepared, seek,
 * completion and error listener, and those events are relayed to the PlayerListener set last. The
 * engine keeps its usual order: setDataSource, then prepareAsync, then onPrepared, then start or
 * seekTo.
 */
package app.media.player;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;

import app.storage2.LocalDirectoryProvider;

public class AndroidPlayer implements Player, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Created in the constructor; every method null-checks it before use.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Receives relayed engine events; while it is null, events are dropped.
     */
    public PlayerListener listener;

    public AndroidPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // Tags output as music media, with STREAM_MUSIC kept for legacy volume and routing
            // handling.
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .build();
            mediaPlayer.setAudioAttributes(audioAttributes);
        }
        // Registering this object routes all four engine events through the overrides below to
        // listener.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    @Override
    public int getCurrentPosition() {
        // Position in milliseconds from the engine, or -1 when there is no engine.
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1;
    }

    @Override
    public int getDuration() {
        return mediaPlayer != null ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public boolean setSpeed(float speed) {
        // Speed control needs PlaybackParams, which exists from API 23 (M); older devices and a
        // missing engine return false.
        if (mediaPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // An unchanged speed skips the engine call but still returns true.
                if (speed != mediaPlayer.getPlaybackParams().getSpeed()) {
                    PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                    playbackParams.setSpeed(speed);
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.setPlaybackParams(playbackParams);
                    } else {
                        // setting the params starts playback, so pause again
                        mediaPlayer.setPlaybackParams(playbackParams);
                        mediaPlayer.pause();
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void prepareAsync() {
        if (mediaPlayer != null) {
            mediaPlayer.prepareAsync();
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    @Override
    public void seekTo(int msec) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (mediaPlayer != null) {
            // Files in the local directory are handed over as a file descriptor, and
            // try-with-resources closes the stream once setDataSource returns; other paths go to
            // the engine as a string.
            if (LocalDirectoryProvider.INSTANCE.isInLocalDirectory(path)) {
                try (FileInputStream sourece = new FileInputStream(path)) {
                    mediaPlayer.setDataSource(sourece.getFD());
                }
            } else {
                mediaPlayer.setDataSource(path);
            }
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }


    /**
     * The callbacks below forward to the listener without their MediaPlayer argument, and do
     * nothing when no listener is set.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (listener != null) {
            listener.onError(what, extra);
        }
        // Returning false marks the error unhandled, so MediaPlayer also calls onCompletion and
        // the listener receives onError followed by onCompletion.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        if (listener != null) {
            listener.onSeekComplete();
        }
    }
}
