/*
 * Receives per-stream volume levels for captured audio and for played streams.
 */
package com.cytato.livestream.interfaces;

/**
 * 音量更新回调
 */
public interface ISoundLevelCallBack {
    public void  onCaptureSoundLevelUpdate(String streamId,int volume);
    public void  onPlaySoundLevelUpdate(String streamId,int volume);
}
