/*
 * Tracks whether the device is offline, on Wi-Fi or on mobile data, and reports changes to a
 * StateChangedNotify callback. init stores the context and callback, reads the current state
 * without notifying, seeds the snapshot used by getNetStateFore, and then registers a broadcast
 * receiver for connectivity changes. Each broadcast rereads the active network through
 * updateNetState, which calls back only when the newly classified state differs from netState.
 * uninit unregisters the receiver and drops the context and callback, so it belongs after init.
 */
package com.cytato.commonutils.network.netstatelistener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cytato.commonutils.log.LogMgr;
import com.cytato.commonutils.network.netstatelistener.PublicEnum.NetState;

/**
 * 网络状态监听
 */
public class StateControlWrapper {

    public Context mContext;
    public StateChangedNotify notifyBackToMain;
    /**
     * Last classified state; it stays null until init has run updateNetState.
     */
    public PublicEnum.NetState netState;
    /**
     * Snapshot that getNetStateFore hands out and then refreshes.
     */
    public PublicEnum.NetState netStateFore;
    public final String TAG = "StateControlWrapper";

    private void startNetMonitor() {
        myNetReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    // Broadcasts pass true so that real transitions reach the callback.
                    updateNetState(true);
                }
            }
        };

        //代码中注册
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered on the stored context, so uninit must unregister it before
        // that context is cleared.
        mContext.registerReceiver(myNetReceiver, mFilter);
    }

    private void updateNetState(boolean notify) {

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A missing active network or one that is not available counts as OFF.
        if (networkInfo != null && networkInfo.isAvailable()) {
            networkInfo.getTypeName();
            // Each branch compares against the old netState before overwriting it, so the callback
            // fires once per transition, for example WIFI to DATA, while a repeated WIFI broadcast
            // sends nothing. Ethernet is reported as WIFI, and any type other than Wi-Fi, Ethernet
            // or mobile leaves netState and the callback untouched.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (netState != NetState.WIFI && notify) {
                    if (notifyBackToMain != null) {
                        notifyBackToMain.netStateChanged(NetState.WIFI);
                    }
                }
                netState = NetState.WIFI;

            } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                //说明是插着网线上课的，按wifi处理
                LogMgr.d("special", "net state is TYPE_ETHERNET");
                if (netState != NetState.WIFI && notify) {
                    if (notifyBackToMain != null) {
                        notifyBackToMain.netStateChanged(NetState.WIFI);
                    }
                }
                netState = NetState.WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                if (netState != NetState.DATA && notify) {
                    if (notifyBackToMain != null) {
                        notifyBackToMain.netStateChanged(NetState.DATA);
                    }
                }
                netState = NetState.DATA;
            }

        } else {
            if (netState != NetState.OFF && notify) {
                if (notifyBackToMain != null) {
                    notifyBackToMain.netStateChanged(NetState.OFF);
                }
            }
            netState = NetState.OFF;

        }

    }

    public PublicEnum.NetState getNetState() {
        return netState;
    }

    /**
     * Returns the state saved at the previous call (or at init) and then saves the current one, so
     * two calls in a row with no change in between return the same value.
     */
    public PublicEnum.NetState getNetStateFore() {
        PublicEnum.NetState temp;
        temp = netStateFore;
        netStateFore = netState;
        return temp;
    }

    public void init(Context context, StateChangedNotify notify) {
        mContext = context;
        notifyBackToMain = notify;
        // Passing false records the starting state silently, so netStateFore begins equal to
        // netState.
        updateNetState(false);
        netStateFore = netState;
        startNetMonitor();
    }

    public void uninit() {
        // Guards against uninit being called before init, when neither the receiver nor the
        // context exists.
        if (myNetReceiver != null && mContext != null) {
            mContext.unregisterReceiver(myNetReceiver);
        }
        notifyBackToMain = null;
        mContext = null;


    }

    public BroadcastReceiver myNetReceiver;

}
