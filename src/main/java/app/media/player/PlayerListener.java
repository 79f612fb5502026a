/*
 * Receives engine events relayed by the player wrappers: seek done, prepared, completed, and error
 * codes.
 */
package app.media.player;

public interface PlayerListener {
    void onSeekComplete();

    void onPrepared();

    void onCompletion();

    void onError(int what, int extra);
}
