/*
 * Keeps the media name and a duplicate-free list of player event listeners for concrete Android
 * players. Also supplies SimplePlayerEventListener, whose callbacks all do nothing, so callers can
 * override only the ones they need. The listener list is created on the first add and set to null
 * by removeAllPlayerEventListener, so subclasses that notify listeners must allow for a null list.
 */
package com.cytato.mediaplayerlib.baseplayer;

import com.cytato.mediaplayerlib.interfaces.INiceMediaPlayer;
import com.cytato.mediaplayerlib.interfaces.IPlayerEventListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Android平台player的基类
 */

public abstract class AbstractAndroidMediaPlayer implements INiceMediaPlayer {

    public String mediaName;
    public boolean isCanUpdateTime=true;
    /**
     * Copy-on-write, so iterating works over a snapshot while listeners are added or removed. It
     * is null until the first add and again after removeAllPlayerEventListener.
     */
    public CopyOnWriteArrayList<IPlayerEventListener> mListPlayerEventListener;

    @Override
    public void addPlayerEventListener(IPlayerEventListener listener) {
        // Creating the list here also restores it after removeAllPlayerEventListener set it to
        // null. A null listener is ignored, and addIfAbsent skips one that is already present.
        if(mListPlayerEventListener==null)
            mListPlayerEventListener=new CopyOnWriteArrayList<>();
        if(listener!=null)
            mListPlayerEventListener.addIfAbsent(listener);

    }

    @Override
    public String getMediaName() {
        return mediaName;
    }

    @Override
    public void removeAllPlayerEventListener() {
        if (mListPlayerEventListener != null && mListPlayerEventListener.size() > 0)
            mListPlayerEventListener.clear();
        mListPlayerEventListener=null;

    }

    @Override
    public void removePlayerEventListener(IPlayerEventListener listener) {
        if(mListPlayerEventListener!=null&&mListPlayerEventListener.size()>0){
            // Matches by reference. Removing inside the loop does not throw because the
            // copy-on-write iterator walks a snapshot taken when the loop began.
            for(IPlayerEventListener listener1:mListPlayerEventListener){
                if(listener==listener1)
                    mListPlayerEventListener.remove(listener);
            }
        }
    }

    @Override
    public void setMediaName(String mediaName) {
        this.mediaName=mediaName;
    }

    /**
     * Empty implementations of every callback, meant to be subclassed when only a few events
     * matter.
     */
    public static class SimplePlayerEventListener implements IPlayerEventListener{

        @Override
        public void onUpdatePlayTime(long playedTime, long totolTime) {

        }

        @Override
        public void onPlayerReady() {

        }

        @Override
        public void onPlayerInitial() {

        }

        @Override
        public void onPlayerStart() {

        }

        @Override
        public void onPlayerBuffering() {

        }

        @Override
        public void onPlayerPause() {

        }

        @Override
        public void onPlayerEnded() {

        }

        @Override
        public void onPlayerError(int code, String errMsg) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {

        }
    }
}
