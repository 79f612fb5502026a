// Stand-in for the Lelink casting SDK (com.hpplay, not on Maven Central). Binding with an app id and secret
// succeeds; a device search reports the devices in `devices` (empty: no casting device on this machine, a test
// may add one); playback calls reach no device, so no playback callback comes.
package com.hpplay.sdk.source.api;

import android.content.Context;
import com.hpplay.sdk.source.bean.BrowserConfigBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import java.util.ArrayList;
import java.util.List;

public class LelinkSourceSDK {
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();
    public static final List<LelinkServiceInfo> devices = new ArrayList<>();
    private IBrowseListener browseListener;

    public interface IBindSdkListener {
        void onBindCallback(boolean success);
    }

    public interface IBrowseListener {
        void onBrowse(int resultCode, List<LelinkServiceInfo> list);
    }

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    public void bindSdk(Context context, String appId, String appSecret, IBindSdkListener listener) {
        listener.onBindCallback(true);
    }

    public void unBindSdk() {
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
    }

    public void setNewPlayListener(INewPlayerListener listener) {
    }

    public void startBrowse(BrowserConfigBean config) {
        if (browseListener != null) browseListener.onBrowse(1, new ArrayList<>(devices));
    }

    public void stopBrowse() {
    }

    public void startPlayMedia(LelinkPlayerInfo info) {
    }

    public void stopPlay() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void seekTo(int position) {
    }

    public void addVolume() {
    }

    public void subVolume() {
    }
}
