/*
 * Declares the player contract for live streams: a client sets a URL and view, registers
 * LivePlayerListener callbacks, then controls playback with play and stop, and can adjust volume,
 * audio and video muting, sinks, snapshots and view content mode. Only signatures are given, so
 * which thread calls the listener and in what order its events arrive are left to implementations.
 */
package com.garrora.mediasdk;

public interface ILivePlayer {

    /**
     * Ordinals start with TALMediaErrorUnknown at 0 and TALMediaErrorNoError at 1, so any code
     * that stores or passes ordinals depends on this order.
     */
    enum TALPlayerError {
        TALMediaErrorUnknown,                     //unknown error
        TALMediaErrorNoError,                     //success
        TALMediaErrorInternalError,               //internal error with specific reason
        TALMediaErrorConnectStreamFailed,         //failed to connect stream server
        TALMediaErrorBadStream,                   //illegal stream data
        TALMediaErrorEndOfStream,                 //end of stream
    }

    /*****************************
     * Name：LivePlayerListener
     * @Description : Listener for Live Player
     *****************************/

    public interface LivePlayerListener {
        /**
         * Events for one player; several listeners can be registered through addListener, and
         * removeListener or removeAllListeners detach them.
         */
        void onStarted();
        void onStopped();
        void onError(TALPlayerError error);
        void onFirstPacket();
        void onNetworkConnected();
        void onFirstAudioFrame();
        void onStartBuffering();
        void onStopBuffering();

        void onVideoSize(int width, int height);
        void onPlayerRealTimeVolumeLevelChange(int level);
        void onRecvMediaSideInfo(byte[] data);
        void onPlayerStatistics(PlayMediaStatistics statistics);
    }

    public boolean setView(Object obj);
    public void addListener(LivePlayerListener listener);
    public void removeListener(LivePlayerListener listener);
    public void removeAllListeners();
    public void setURL(String url);
    public void setMaxBufferingTime(int ms);
    public void play();
    public void stop();
    public boolean isPlaying();
    @Deprecated
    public PlayMediaStatistics[] getStatistics();
    public void setPresentTime(int ms);
    public void enableChangePlaySpeed(boolean enable);
    public void setClearWindowWhenStop(boolean clear);
    public void setVideoSink(CaptureCommon.PlayerVideoSinkListener listener);
    public void setAudioSink(CaptureCommon.PlayerAudioSinkListener listener);
    public void setSnapshotListener(CaptureCommon.SnapshotListener listener);
    /************
     * Name : isMuted
     * @Description : Get Mute status
     ************/
    @Deprecated
    public boolean isMuted();
    /************
     * Name : mute
     * @Description : Set Mute
     ************/
    @Deprecated
    public void mute(boolean mute);
    public void setVolume(int volume);
    public int setExternalAudioSink(boolean enable);
    public int setPlaybackAudioFrameParameters(int sampleRate, int channels, int mode );

    public int snapshot(int interval);

    public int GetPlayerViewContentMode();
    public void SetPlayerViewContentMode(int mode);

    public Object getView();

    /** Whether mute the live stream or not.
     *
     * @param mute Whether stop rendering audio samples.
     */

    public boolean muteStreamAudio( boolean mute );
    public boolean isStreamAudioMuted();

    public boolean muteStreamVideo( boolean mute );
    public boolean isStreamVideoMuted();

    /**
     * Interface fields are implicitly public static final; these two view modes are plain ints, so
     * nothing in the type checks the value given to SetPlayerViewContentMode.
     */
    int PLAYER_RENDER_KEEP_RATIO_BLACK = 0;
    int PLAYER_RENDER_KEEP_RATIO_CUT   = 1;
}
