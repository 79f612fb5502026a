/*
 * Wraps the ijkplayer engine behind the same Player interface, with the same null-guarded calls
 * and -1 or false fallbacks. The constructor loads the native libraries and creates one looping
 * music-stream engine. It applies format and player options before any source is set. It then
 * registers this object as the engine's listener, so prepared, completion, seek and error events
 * reach the current PlayerListener. Unlike the MediaPlayer-based wrapper, setDataSource swallows
 * IOException and speed changes have no API-level check.
 */
package app.media.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;

import app.storage2.LocalDirectoryProvider;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayer implements Player, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener {
    /**
     * Used to resolve non-local sources as Uris in setDataSource.
     */
    public Context context;
    public IjkMediaPlayer player;
    public PlayerListener listener;
    /**
     * Only stored: the constructor sets it false, setEnabled changes it and isEnabled reads it; no
     * playback method checks it.
     */
    public boolean enabled = true;

    public IjkPlayer(Context context) {
        this.context = context;
        // Native libraries must be loaded before an IjkMediaPlayer is constructed;
        // loadLibrariesOnce loads them a single time across repeated constructions.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        player = new IjkMediaPlayer();
        player.setVolume(1.0f, 1.0f);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // With looping on, a source restarts at its end instead of staying finished.
        player.setLooping(true);
        // These options are set before any data source and tune seek accuracy, how much input is
        // probed before playback, buffering, frame dropping, OpenSL ES output, SoundTouch tempo
        // processing and MediaCodec hardware decoding.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 10);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1024);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
        setEnabled(false);
        // Asks the engine to keep the screen on while playing.
        setScreenOn(true);
        // This is a static call, so it sets the native log level for the whole process.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnErrorListener(this);
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int getCurrentPosition() {
        // The engine reports long milliseconds; they are cast to int for the Player interface.
        return player != null ? (int) player.getCurrentPosition() : -1;
    }

    @Override
    public int getDuration() {
        return player != null ? (int) player.getDuration() : -1;
    }

    /**
     * Without an engine, the flag is left unchanged.
     */
    public void setEnabled(boolean enabled) {
        if (player != null) {
            this.enabled = enabled;
        }
    }

    public void setScreenOn(boolean enabled) {
        if (player != null) {
            player.setScreenOnWhilePlaying(enabled);
        }
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean setSpeed(float speed) {
        if (player != null) {
            // Sets the speed only when it differs from the current one; returns true whenever an
            // engine exists.
            if (speed != player.getSpeed(0.0f)) {
                player.setSpeed(speed);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void prepareAsync() {
        if (player != null) {
            player.prepareAsync();
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
        }
    }

    @Override
    public void reset() {
        if (player != null) {
            player.reset();
        }
    }

    @Override
    public void seekTo(int msec) {
        if (player != null) {
            player.seekTo(msec);
        }
    }

    @Override
    public void setDataSource(String path) {
        if (player != null) {
            // An IOException from opening or setting the source is printed and not rethrown, so
            // the caller sees no exception here.
            try {
                // Local-directory files are passed as a file descriptor from a stream closed right
                // after; other paths are parsed as Uris and resolved with the stored context.
                if (LocalDirectoryProvider.PathUtils.isInLocalDirectory(path)) {
                    try (FileInputStream sourece = new FileInputStream(path)) {
                        player.setDataSource(sourece.getFD());
                    }
                } else {
                    player.setDataSource(context, Uri.parse(path));
                }
                // Re-applies the soundtouch option after each new source, as the constructor did.
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (player != null) {
            player.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }

    /**
     * The callbacks below forward to the listener without the engine argument, and do nothing when
     * no listener is set.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        if (listener != null) {
            listener.onSeekComplete();
        }
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        if (listener != null) {
            listener.onError(what, extra);
        }
        // Returns false, leaving the error marked as unhandled for the engine.
        return false;
    }
}
