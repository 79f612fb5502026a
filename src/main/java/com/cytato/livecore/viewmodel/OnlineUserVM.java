/*
 * Publishes the online user count carried by "onlinecount" commands through LiveData.
 */
package com.cytato.livecore.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * 用于观察在线人数变化
 */
@Deprecated
public class OnlineUserVM extends BaseViewModel {

    public MutableLiveData<Integer> getOnlineCount() {
        return onlineCount;
    }

    public MutableLiveData<Integer> onlineCount;

    public OnlineUserVM(@NonNull Application application) {
        super(application);
        onlineCount = new MutableLiveData<>();
    }

    @Override
    public void processCmd(JSONObject obj) {
        String api = obj.optString("api");
        // Matched ignoring case; a missing "count" posts 0, and setValue requires the caller to be
        // on the main thread.
        if ("onlinecount".equalsIgnoreCase(api)) {
            onlineCount.setValue(obj.optInt("count"));
        }
    }
}
