// Stand-in for the Lelink casting SDK (com.hpplay): playback callback of the casting device.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.bean.CastBean;

public interface INewPlayerListener {
    void onStart(CastBean castBean);

    void onPause(CastBean castBean);

    void onLoading(CastBean castBean);

    void onInfo(CastBean castBean, int what, String extra);

    void onInfo(CastBean castBean, int what, int extra);

    void onSeekComplete(CastBean castBean, int totalTime);

    void onPositionUpdate(CastBean castBean, long duration, long position);

    void onVolumeChanged(CastBean castBean, float percent);

    void onCompletion(CastBean castBean, int totalTime);

    void onStop(CastBean castBean);

    void onError(CastBean castBean, int what, int extra);
}
