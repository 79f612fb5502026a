/*
 * Deprecated AndroidViewModel that keeps the room's connection state as a LiveData integer,
 * starting at ROOM_INIT.
 */
package com.cytato.livecore.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Deprecated
public class RoomVM extends AndroidViewModel {

    public static final int ROOM_INIT = 0;
    public static final int ROOM_DISCONNECTED = 1;
    public static final int ROOME_CONNECT_ERROR = 2;
    public static final int ROOM_JOINED = 3;
    public static final int ROOM_LEAVED = 4;
    public static final int ROOM_DESTROYED = 5;

    @Retention(RetentionPolicy.SOURCE)
    public @interface WCRRoomState {

    }


    /**
     * Observers see each value passed to changeState; the value is not checked against the
     * constants.
     */
    public MutableLiveData<Integer> state;

    public RoomVM(@NonNull Application application) {
        super(application);
        state = new MutableLiveData<>();
        state.setValue(ROOM_INIT);
    }


    /**
     * Uses setValue, so under LiveData rules it must be called on the main thread.
     */
    public void changeState(int state) {
        this.state.setValue(state);
    }

    public MutableLiveData<Integer> getState() {
        return this.state;
    }


}
