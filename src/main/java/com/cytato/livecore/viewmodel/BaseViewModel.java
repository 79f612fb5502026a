package com.cytato.livecore.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import org.json.JSONObject;

/** Base of the room's command view models: LiveRoom hands each class command to processCmd. */
public abstract class BaseViewModel extends AndroidViewModel {

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    public abstract void processCmd(JSONObject obj);
}
