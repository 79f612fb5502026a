/*
 * Static relay that passes each monitor entity to the one registered callback, if there is one.
 */
package com.arialyy.aria.m3u8.utils;

import com.arialyy.aria.m3u8.bean.MonitorEntity;

public class MonitorManager {
    public static Callback mCallback;

    private MonitorManager() {
    }

    public static void notifyData(MonitorEntity entity) {
        // The field is read once, so the null check and the call use the same reference.
        Callback callback = mCallback;
        if (callback != null) {
            callback.callback(entity);
        }
    }

    public interface Callback {
        void callback(MonitorEntity entity);
    }
}
