package app.media.player;

import java.io.IOException;

/** A media player as the audio side drives it; events go to one PlayerListener. */
public interface Player {
    int getCurrentPosition();

    int getDuration();

    boolean setSpeed(float speed);

    void setListener(PlayerListener listener);

    boolean isPlaying();

    void pause();

    void prepareAsync();

    void release();

    void reset();

    void seekTo(int msec);

    void setDataSource(String path) throws IOException;

    void setVolume(float leftVolume, float rightVolume);

    void start();

    void stop();
}
