// Stand-in for the Letsview (幕享) DLNA sender SDK (com.pelnemex.dlnasender, not on Maven Central). Init with an app id and secret and
// the search service succeed; a search reports the devices in `devices` (empty: no DLNA receiver on this machine,
// a test may add one); casting reaches no receiver, so no control callback comes.
package com.pelnemex.dlnasender.api;

import android.content.Context;
import com.pelnemex.dlnasender.api.bean.DeviceInfo;
import com.pelnemex.dlnasender.api.bean.MediaInfo;
import com.pelnemex.dlnasender.api.listener.DLNADeviceConnectListener;
import com.pelnemex.dlnasender.api.listener.DLNARegistryListener;
import com.pelnemex.dlnasender.api.listener.WXDLNAMethodCallback;
import com.pelnemex.dlnasender.api.listener.WxDlnaSenderInitCallback;
import java.util.ArrayList;
import java.util.List;

public class DLNASender {
    private static final DLNASender INSTANCE = new DLNASender();
    public static final List<DeviceInfo> devices = new ArrayList<>();
    public boolean isReceiverOccupy;
    private final List<WXDLNAMethodCallback> callbacks = new ArrayList<>();

    public interface DLNAInitCallback {
        void onSuccess(int code);

        void onFailure(int code, String msg);
    }

    public static DLNASender getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appId, String appSecret, WxDlnaSenderInitCallback callback) {
        callback.onSuccess();
    }

    public void initService(DLNAInitCallback callback) {
        callback.onSuccess(0);
    }

    public void registerDeviceListener(DLNARegistryListener listener) {
        listener.onDeviceChanged(new ArrayList<>(devices));
    }

    public void unregisterListener(DLNARegistryListener listener) {
    }

    public void stopBrowser() {
    }

    public void connectDevice(DeviceInfo info, DLNADeviceConnectListener listener) {
    }

    public void setNeedPositionCallback(boolean need) {
    }

    public void setRequestInterval(int seconds) {
    }

    public void setDataSource(MediaInfo media, String mediaId) {
    }

    public void startDLNACast() {
    }

    public void stopDLNA() {
    }

    public void play() {
    }

    public void pause() {
    }

    public void seekTo(long seconds) {
    }

    public void setVolume(boolean up, int step) {
    }

    public void addCallback(WXDLNAMethodCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(WXDLNAMethodCallback callback) {
        callbacks.remove(callback);
    }

    public void clearCallback() {
        callbacks.clear();
    }

    public void destroy() {
    }
}
