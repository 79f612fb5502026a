/*
 * Routes user-state commands to one of two LiveData, based on the "cmd" inside the nested "states"
 * object. In both cases the whole command, not just "states", is deserialized as a UserState.
 */
package com.cytato.livecore.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.cytato.commonutils.json.Json;
import com.cytato.livecore.model.UserState;

import androidx.annotation.NonNull;

import org.json.JSONObject;

@Deprecated
public class UserStateVM extends BaseViewModel {

    public MutableLiveData<UserState> authorizeLiveData;
    public MutableLiveData<UserState> syncLiveData;


    public UserStateVM(@NonNull Application application) {
        super(application);
        authorizeLiveData = new MutableLiveData<>();
        syncLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<UserState> getAuthorizeLiveData() {
        return authorizeLiveData;
    }

    public MutableLiveData<UserState> getSyncLiveData() {
        return syncLiveData;
    }

    @Override
    public void processCmd(JSONObject data) {
        // A command without a "states" object is ignored.
        JSONObject states = data.optJSONObject("states");
        if (states == null) {
            return;
        }
        String cmd = states.optString("cmd");
        // A cmd other than "authorize" or "sync", or a missing one (read as an empty string),
        // publishes nothing.
        if ("authorize".equals(cmd)) {
            UserState userState = Json.get().toObject(data.toString(), UserState.class);
            authorizeLiveData.setValue(userState);
        } else if ("sync".equals(cmd)) {
            UserState userState = Json.get().toObject(data.toString(), UserState.class);
            syncLiveData.setValue(userState);
        }
    }
}
