/*
 * Wraps the static media SDK setup. initRtcEngine initializes the SDK and sets the app id, log
 * path and user name, init sets the conference, user and app ids, and destroyRtcEngine
 * uninitializes the SDK.
 */
package com.cytato.livestream.manager;

import android.content.Context;
import android.text.TextUtils;

import com.garrora.mediasdk.TalMediaSdk;
import com.cytato.commonutils.io.StorageDirUtils;
import com.cytato.livestream.SDKConfig;

import java.io.File;

public enum LiveStreamRTCManager {

    LIVE_STREAM_RTC_MANAGER;

    public void  initRtcEngine(Context activity, String confId){

        try {
            TalMediaSdk.initMediaSdk(activity.getApplicationContext());
            TalMediaSdk.setAppId(confId);
            // The log directory is set only when the SDK reports none, and it is created under the
            // app's file directory if missing.
            if(TextUtils.isEmpty(TalMediaSdk.getMediaSdkLogPath())) {
                String rootPath = StorageDirUtils.getAppFileDir(activity);
                String path =rootPath+ File.separatorChar+"tv_futurecloud"+File.separatorChar+"tm";
                File dir = new File(path);
                if(!dir.exists()){
                    dir.mkdirs();
                }
                TalMediaSdk.setMediaSdkLogPath(path);
            }
            TalMediaSdk.setUserName(SDKConfig.RTCSDKConfig.userName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

     public void init(String confId, String userId, String appId ){
         TalMediaSdk.setConfId(confId);
         TalMediaSdk.setUserId(userId);
         TalMediaSdk.setAppId(appId);
    }

    public void destroyRtcEngine(){
        TalMediaSdk.uninitMediaSdk();
    }
}
