/*
 * Base for the live streaming engines: it keeps the listener lists and the latest publish and play
 * quality snapshots. It gives empty defaults for the preview, play and room-mode calls, so an
 * engine overrides only what it supports, and it offers helpers that hand tasks to the shared
 * MainThreadExecutor. Listeners are registered through the add methods, dropped by identity
 * through the remove methods, and cleared by destroy. destroy also records its callback in
 * destroyCallbacks for the subclass to use.
 */
package com.cytato.livestream.engine;

import android.view.TextureView;

import com.cytato.commonutils.MainThreadExecutor;
import com.cytato.livestream.entity.LiveStreamQuality;
import com.cytato.livestream.interfaces.IEngineDestroyCallBack;
import com.cytato.livestream.interfaces.ILiveStreamCallBack;
import com.cytato.livestream.interfaces.ILiveStreamEngine;
import com.cytato.livestream.interfaces.ISoundLevelCallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractLiveStreamEngine implements ILiveStreamEngine {


    /**
     * Plain lists that accept null and duplicate entries, so a listener added twice is stored
     * twice.
     */
    public List<ILiveStreamCallBack> liveStreamCallbacks = new ArrayList<>();
    public List<ISoundLevelCallBack> soundLevelCallbacks = new ArrayList<>();
    public List<IEngineDestroyCallBack> destroyCallbacks = new ArrayList<>();



    /**
     * volatile only makes a swap of the whole object visible across threads; writes into the
     * fields of the current object are not covered by it.
     */
    public volatile LiveStreamQuality publishQuality = new LiveStreamQuality();
    public volatile LiveStreamQuality playQuality = new LiveStreamQuality();



    /**
     * Passes the task and delay unchanged to the shared MainThreadExecutor instance; runOnUiThread
     * below does the same without a delay.
     */
    public void postDelay(Runnable task, long delay) {
        MainThreadExecutor.getInstance().executeDelay(task, delay);
    }


    public void runOnUiThread(Runnable task) {
        MainThreadExecutor.getInstance().execute(task);
    }


    /**
     * Empty by default, so an engine that does not override these preview, room-mode and play
     * methods ignores the call without error.
     */
    @Override
    public void startPreview(TextureView view) {
    }

    @Override
    public void startPreview(TextureView view, int viewMode) {
    }



    @Override
    public void setRoomMode(int mode) {
    }



    @Override
    public void startPlay(String streamID, TextureView view) {
    }

    @Override
    public void startPlay(String streamID, TextureView view, int viewMode) {
    }


    @Override
    public void startPlay(String streamID, TextureView view, int viewMode, String[] params) {
    }




    @Override
    public void addLiveStreamCallBack(ILiveStreamCallBack callBack) {
        liveStreamCallbacks.add(callBack);

    }
    @Override
    public void addSoundLevelUpdateCallBack(ISoundLevelCallBack callBack) {
        soundLevelCallbacks.add(callBack);
    }

    /**
     * Compares by reference, not equals, and keeps walking after a match so every copy of the
     * instance is removed; for example, [a, b, a] minus a leaves [b]. Null entries are skipped and
     * left in place, so passing null removes nothing.
     */
    @Override
    public void removeLiveStreamCallback(ILiveStreamCallBack callBack) {
        Iterator<ILiveStreamCallBack> iterator = liveStreamCallbacks.iterator();
        while (iterator.hasNext()) {
            ILiveStreamCallBack liveStreamCallBack = iterator.next();
            if (liveStreamCallBack != null) {
                if (callBack == liveStreamCallBack) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Same identity rule as removeLiveStreamCallback: all copies of the instance are removed and
     * null entries stay.
     */
    @Override
    public void removeSoundCallback(ISoundLevelCallBack callBack) {
        Iterator<ISoundLevelCallBack> iterator = soundLevelCallbacks.iterator();
        while (iterator.hasNext()) {
            ISoundLevelCallBack soundLevelCallback = iterator.next();
            if (soundLevelCallback != null) {
                if (callBack == soundLevelCallback) {
                    iterator.remove();
                }
            }
        }
    }


    @Override
    public void removeAllLiveStreamCallback() {
        liveStreamCallbacks.clear();
    }

    @Override
    public void removeAllSoundCallback() {
        soundLevelCallbacks.clear();
    }

    /**
     * A null callback is ignored. A non-null one is appended, and destroyCallbacks is never
     * cleared here, so repeated calls accumulate entries. Both listener lists are then emptied, as
     * removeAllLiveStreamCallback and removeAllSoundCallback would do.
     */
    @Override
    public void destroy(IEngineDestroyCallBack callBack) {
        if (callBack != null){
            destroyCallbacks.add(callBack);
        }
        liveStreamCallbacks.clear();
       soundLevelCallbacks.clear();
    }


    /**
     * No-op adapter, so a caller can extend it and override only the events it needs.
     */
    public static class SimpleLiveStreamCallback implements ILiveStreamCallBack {

        @Override
        public void onLoginChannelSuccess(String channel) {
        }

        @Override
        public void onLoginChannelFail(String channel) {
        }


        @Override
        public void onPublishSuccess(String streamID) {
        }

        @Override
        public void onPublishError(int error, int subCode, String streamID) {
        }

        @Override
        public void onPublishStop(String streamID) {
        }

        @Override
        public void onPlaySuccess(String streamID) {
        }

        @Override
        public void onPlayStop(String streamID) {
        }

        @Override
        public void onPlayError(int error, int subCode, String streamID) {
        }

        @Override
        public void onNetworkQuality(int txQuality, int rxQuality, String streamID) {
        }


        @Override
        public void onPublishQualityUpdate(String streamID, LiveStreamQuality entity) {
        }


        @Override
        public void onPlayQualityUpdate(String streamID, LiveStreamQuality entity) {
        }

        @Override
        public void onError(int err, String msg) {
        }

        @Override
        public void onServerRecordStart() {
        }

        @Override
        public void onServerRecordStop(int errorCode) {
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }

    }

    /**
     * No-op adapter for the two sound level events.
     */
    public static class SimpleSoundLevelCallback implements ISoundLevelCallBack {

        @Override
        public void onCaptureSoundLevelUpdate(String streamID, int soundLiveLevel) {
        }

        @Override
        public void onPlaySoundLevelUpdate(String streamID, int soundLiveLevel) {
        }
    }



}
