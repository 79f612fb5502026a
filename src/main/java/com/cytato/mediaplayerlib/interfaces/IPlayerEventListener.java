/*
 * Callbacks a media player fires for readiness, start, buffering, pause, end, errors, loading,
 * video size changes, and played time against total time.
 */
package com.cytato.mediaplayerlib.interfaces;

/** Told of a media player's state, progress and errors. */
public interface IPlayerEventListener {
    void onUpdatePlayTime(long playedTime, long totolTime);

    void onPlayerReady();

    void onPlayerInitial();

    void onPlayerStart();

    void onPlayerBuffering();

    void onPlayerPause();

    void onPlayerEnded();

    void onPlayerError(int code, String errMsg);

    void onLoadingChanged(boolean isLoading);

    void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
}
