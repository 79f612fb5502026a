/*
 * Receives the new engine each time the live-stream engine is switched.
 */
package com.cytato.livestream.interfaces;

public interface ILiveStreamChangeCallback {

    public void onChanged(ILiveStreamEngine iLiveStreamEngine);
}
