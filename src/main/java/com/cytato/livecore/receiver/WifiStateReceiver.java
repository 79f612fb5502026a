/*
 * Reports device details and the media device to the Reporter singleton whenever a
 * connectivity-change broadcast arrives. It uses the user id, institution id and stream service
 * taken from the held WcrContext, and does nothing until a WcrContext is supplied.
 */
package com.cytato.livecore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.Reporter;

/**
 * 监听网络状态
 *
 */

public class WifiStateReceiver extends BroadcastReceiver {

    public WcrContext wcrContext = null;

    public WifiStateReceiver() {
    }

    public WifiStateReceiver(WcrContext context) {
        this.wcrContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // An instance built with the no-argument constructor returns here for every broadcast
            // unless wcrContext is assigned later.
            if (wcrContext == null)
                return;
            WcrClassJoinInfo info = wcrContext.getClassJoinInfo();
            Reporter.getInstance().reportDevices(context,
                    info.getUser().getUserId(),
                    info.getClassInfo().getInstitutionID());
            Reporter.getInstance().reportMediaDevice(context, wcrContext.getRoomConfigInfo().getStreamService());
        }
    }
}
