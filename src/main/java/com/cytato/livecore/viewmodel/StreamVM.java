/*
 * Turns stream and class commands into LiveData updates. processCmd reads the "api" field,
 * deserializes the whole command JSON into the matching model and calls setValue on that LiveData.
 * For "teacherstate", only the "type" string is published. Observers attach through the getters.
 * Because setValue is used, LiveData requires processCmd to run on the main thread. Each new value
 * replaces the previous one, and an observer attaching later sees only the latest.
 */
package com.cytato.livecore.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.cytato.commonutils.json.Json;
import com.cytato.livecore.model.EndClass;
import com.cytato.livecore.model.ForceExit;
import com.cytato.livecore.model.Mute;
import com.cytato.livecore.model.StartClass;
import com.cytato.livecore.model.StreamAdd;
import com.cytato.livecore.model.StreamJoin;
import com.cytato.livecore.model.StreamRemove;
import com.cytato.livecore.model.UpdateStreamDeviceStatus;
import com.cytato.livecore.model.ZegoPublishStream;

import androidx.annotation.NonNull;

import org.json.JSONObject;

@Deprecated
public class StreamVM extends BaseViewModel {

    /**
     * Fed by both "muteVideo" and "muteAudio" commands.
     */
    public MutableLiveData<Mute> muteLiveData;

    public MutableLiveData<StreamAdd> streamAddLiveData;

    public MutableLiveData<StreamRemove> streamRemoveLiveData;

    public MutableLiveData<UpdateStreamDeviceStatus> updateStreamDeviceStatusLiveData;

    /**
     * Holds only the raw "type" string, which is empty when the field is absent.
     */
    public MutableLiveData<String> teacherStateLiveData;

    public MutableLiveData<StartClass> startClassLiveData;

    public MutableLiveData<EndClass> endClassLiveData;

    public MutableLiveData<ForceExit> forceExitLiveData;

    public MutableLiveData<StreamJoin> streamJoinLiveData;

    public MutableLiveData<ZegoPublishStream> zegoPublishStreamLiveData;

    /**
     * Every LiveData is created here, so the getters never return null; each one stays without a
     * value until its command arrives.
     */
    public StreamVM(@NonNull Application application) {
        super(application);
        muteLiveData = new MutableLiveData<>();
        streamAddLiveData = new MutableLiveData<>();
        streamRemoveLiveData = new MutableLiveData<>();
        updateStreamDeviceStatusLiveData = new MutableLiveData<>();
        teacherStateLiveData = new MutableLiveData<>();
        startClassLiveData = new MutableLiveData<>();
        endClassLiveData = new MutableLiveData<>();
        forceExitLiveData = new MutableLiveData<>();
        streamJoinLiveData = new MutableLiveData<>();
        zegoPublishStreamLiveData = new MutableLiveData<>();
    }

    public MutableLiveData<EndClass> getEndClassLiveData() {
        return endClassLiveData;
    }

    public MutableLiveData<ForceExit> getForceExitLiveData() {
        return forceExitLiveData;
    }

    public MutableLiveData<Mute> getMuteLiveData() {
        return muteLiveData;
    }

    public MutableLiveData<StartClass> getStartClassLiveData() {
        return startClassLiveData;
    }

    public MutableLiveData<StreamAdd> getStreamAddLiveData() {
        return streamAddLiveData;
    }

    public MutableLiveData<StreamJoin> getStreamJoinLiveData() {
        return streamJoinLiveData;
    }

    public MutableLiveData<StreamRemove> getStreamRemoveLiveData() {
        return streamRemoveLiveData;
    }

    public MutableLiveData<String> getTeacherStateLiveData() {
        return teacherStateLiveData;
    }

    public MutableLiveData<UpdateStreamDeviceStatus> getUpdateStreamDeviceStatusLiveData() {
        return updateStreamDeviceStatusLiveData;
    }

    public MutableLiveData<ZegoPublishStream> getZegoPublishStreamLiveData() {
        return zegoPublishStreamLiveData;
    }

    @Override
    public void processCmd(JSONObject data){
        String api = data.optString("api");
        // A missing "api" yields an empty string, which matches no case, so nothing is published;
        // unknown apis are likewise ignored.
        switch (api) {
            case "join": {
                // The JSONObject is turned back into a string so the Json helper can map it onto
                // the model type.
                StreamJoin streamJoin = Json.get().toObject(data.toString(), StreamJoin.class);
                streamJoinLiveData.setValue(streamJoin);
                break;
            }
            case "addStream": {
                StreamAdd streamAdd = Json.get().toObject(data.toString(), StreamAdd.class);
                streamAddLiveData.setValue(streamAdd);
                break;
            }
            case "removeStream": {
                StreamRemove streamRemove = Json.get().toObject(data.toString(), StreamRemove.class);
                streamRemoveLiveData.setValue(streamRemove);
                break;
            }
            // The two mute apis fall through to one shared branch.
            case "muteVideo":
            case "muteAudio": {
                Mute mute = Json.get().toObject(data.toString(), Mute.class);
                muteLiveData.setValue(mute);
                break;
            }
            case "updateStreamDeviceStatus": {
                UpdateStreamDeviceStatus status = Json.get().toObject(data.toString(), UpdateStreamDeviceStatus.class);
                updateStreamDeviceStatusLiveData.setValue(status);
                break;
            }
            case "teacherstate": {
                // Only this field is published; the rest of the command is discarded.
                String type = data.optString("type");
                teacherStateLiveData.setValue(type);
                break;
            }
            case "zego_publishStream": {
                ZegoPublishStream zegoPublish = Json.get().toObject(data.toString(), ZegoPublishStream.class);
                zegoPublishStreamLiveData.setValue(zegoPublish);
                break;
            }
            case "startclass": {
                StartClass startClass = Json.get().toObject(data.toString(), StartClass.class);
                startClassLiveData.setValue(startClass);
                break;
            }
            case "endclass": {
                EndClass endClass = Json.get().toObject(data.toString(), EndClass.class);
                endClassLiveData.setValue(endClass);
                break;
            }
            case "forceexit": {
                ForceExit forceExit = Json.get().toObject(data.toString(), ForceExit.class);
                forceExitLiveData.setValue(forceExit);
                break;
            }
        }
    }
}
