/*
 * Wraps one connectivity broadcast receiver: startMonitor registers it on the given context, and
 * stopMonitor unregisters it. The started flag prevents a second registration and skips
 * unregistering a receiver that was never registered. Each broadcast gets its status by rechecking
 * NetWorkUtils instead of reading the intent.
 */
package com.cytato.commonutils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/** Tells its callback the network state (0 none, 1 connected) whenever connectivity changes. */
public class NetworkMonitor {

    public interface Callback {
        void onStatus(int status);
    }

    private final Callback callback;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            callback.onStatus(NetWorkUtils.isNetworkAvailable(context) ? 1 : 0);
        }
    };
    private boolean started;

    public NetworkMonitor(Callback callback) {
        this.callback = callback;
    }

    public void startMonitor(Context context) {
        if (!started) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            started = true;
        }
    }

    /**
     * Use the same context that startMonitor registered with; unregistering the receiver from a
     * different context throws.
     */
    public void stopMonitor(Context context) {
        if (started) {
            context.unregisterReceiver(receiver);
            started = false;
        }
    }
}
