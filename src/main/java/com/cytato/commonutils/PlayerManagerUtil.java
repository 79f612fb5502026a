/*
 * Wraps one MediaPlayer behind a lazily created shared instance, plays either a raw resource or a
 * URI string, and reports state changes to a PlayCallback. Each play call replaces the stored
 * callback. pause, stop and continueToPlay check the current player and whether it is playing
 * before acting. release frees the player and clears the shared instance, so the next getInstance
 * builds a new one.
 */
package com.cytato.commonutils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public class PlayerManagerUtil {
    public static volatile PlayerManagerUtil playerManager;

    /**
     * The Context from the first call is kept, and later calls' contexts are ignored until release
     * clears the instance.
     */
    public static PlayerManagerUtil getInstance(Context context) {
        if (playerManager == null) {
            synchronized (PlayerManagerUtil.class) {
                if (playerManager == null)
                    playerManager = new PlayerManagerUtil(context);
            }
        }
        return playerManager;
    }

    public MediaPlayer mediaPlayer;
    public Context context;
    public PlayCallback callback;

    public PlayerManagerUtil(Context context) {
        this.context = context;
    }

    /**
     * Acts only while playing, and the callback fires only if the pause call did not throw
     * IllegalStateException.
     */
    public void pause() {
        if (mediaPlayer == null) return;
        if (isPlaying()) {
            try {
                mediaPlayer.pause();
                if (callback != null)
                    callback.onPlayPause();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same guard as pause: a player that is paused or already stopped is left alone and
     * no onPlayStop is sent.
     */
    public void stop() {
        if (mediaPlayer == null) return;
        if (isPlaying()) {
            try {
                mediaPlayer.stop();
                if (callback != null)
                    callback.onPlayStop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 暂停后，继续播放
     */
    public void continueToPlay() {
        if (mediaPlayer == null) return;
        // Resumes only when not playing, so calling this on a playing track neither restarts it
        // nor fires onPlayContinue.
        if (!isPlaying()) {
            try {
                mediaPlayer.start();
                if (callback != null)
                    callback.onPlayContinue();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * 播放资源文件中的语音
     */
    public void play(int resId, boolean isLooping, final PlayCallback callback) {
        // The previous player is released before it is replaced, so only one player is held at a
        // time.
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(context, resId);
        // create can return null, in which case nothing plays and the previous callback stays
        // stored.
        if (mediaPlayer == null) return;
        this.callback = callback;
        mediaPlayer.setLooping(isLooping);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (callback != null)
                    callback.onPlayPrepared();
                mediaPlayer.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (callback != null)
                    callback.onPlayComplete();
            }
        });
    }

    /**
     * 播放本地或网络语音
     */
    public void play(String dataUrl, boolean isLooping, final PlayCallback callback) {
        // Unlike the resource overload, this one reuses the existing player and resets it so a new
        // data source can be set.
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        this.callback = callback;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(context, Uri.parse(dataUrl));
            // prepare blocks the calling thread until the source is ready, so a remote URI stalls
            // the caller.
            mediaPlayer.prepare();//准备同步
            mediaPlayer.setLooping(isLooping);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (callback != null)
                        callback.onPlayPrepared();
                    mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            // On IOException the error is only printed, and the completion listener below is still
            // attached.
            e.printStackTrace();
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (callback != null)
                    callback.onPlayComplete();
            }
        });
    }


    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Clearing the static field makes getInstance build a new instance on its next call.
        playerManager = null;
        context = null;
    }


    public void setLooping(boolean looping) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setVolumes(float left, float right) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }

    public interface PlayCallback {
        void onPlayComplete();

        void onPlayPause();

        void onPlayContinue();

        void onPlayStop();

        void onPlayPrepared();
    }
}
