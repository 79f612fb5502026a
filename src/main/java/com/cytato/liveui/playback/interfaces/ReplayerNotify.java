package com.cytato.liveui.playback.interfaces;

/** Told of the replay's preparation, start and buffering. */
public interface ReplayerNotify {
    void replayPrepareReady();

    void replayVedioReadyOnServer();

    void replayStart();

    void onPlayerBuffering();

    void onPrepareError();

    void replayVedioNotExist();

    void replayErrorHappend();
}
