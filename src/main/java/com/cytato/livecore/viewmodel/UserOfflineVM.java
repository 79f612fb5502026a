/*
 * Publishes every command it receives as an Offline value, without checking any "api" field, for
 * observers of offlineLiveData.
 */
package com.cytato.livecore.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.cytato.commonutils.json.JSONUtils;
import com.cytato.livecore.model.Offline;

import androidx.annotation.NonNull;

import org.json.JSONObject;

@Deprecated
public class UserOfflineVM extends BaseViewModel {

    public MutableLiveData<Offline> offlineLiveData;

    public UserOfflineVM(@NonNull Application application) {
        super(application);
        offlineLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<Offline> getOfflineLiveData() {
        return offlineLiveData;
    }

    @Override
    public void processCmd(JSONObject data){
        // Each call replaces the previous value, so observers see only the latest offline notice.
        Offline offline = JSONUtils.toObject(data.toString(), Offline.class);
        offlineLiveData.setValue(offline);
    }

}
