/*
 * Asks the API host whether a class uses record mode "4" and reports the answer as a boolean to a
 * listener. joinRoom puts the class UUID under "id" and sends it through HttpManager's ApiService
 * with a Bearer authorization header. It applies RetryWhen and receives the result on the Android
 * main thread. The listener is read only when a successful response arrives, so it can be set
 * after joinRoom is called.
 */
package com.cytato.liveui.playback;

import android.content.Context;

import com.cytato.commonutils.RetryWhen;
import com.cytato.commonutils.network.ApiException;
import com.cytato.commonutils.network.BaseSubscriber;
import com.cytato.commonutils.network.HttpManager;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.URL;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.liveui.api.ApiService;
import com.cytato.liveui.bean.JoinRoomResult;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

//通过 api 请求
public class ApiJoinRoom {

    public static final String TAG = "ApiJoinRoom";

    /**
     * Null until setPlayBackNewOrOldListener is called, and then no result is delivered.
     */
    public PlayBackNewOrOldListener playBackNewOrOld;

    public void joinRoom(Context context ,WcrClassJoinInfo roomInfo) {
        // A null roomInfo sends no request and never calls the listener.
        if (roomInfo == null) {
            return;
        }

        String classUuid = roomInfo.getClassInfo().getClassUUID();

        Map<String, String> param = new HashMap<>();
        param.put("id", classUuid);

        // The user token follows the Bearer scheme, so a token abc gives "Bearer abc".
        String authorization = "Bearer " + roomInfo.getUser().getUserToken();
        // observeOn comes before subscribe, so onSuccess and onError run on the main thread.
        HttpManager.getInstance().getNetworkApi(URL.APIHOSTURL, ApiService.class).apiJoinRoom(authorization, param)
            .retryWhen(new RetryWhen())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<JoinRoomResult>(context) {
                @Override
                public void onError(ApiException throwable) {
                    // Failures are only logged, and the listener receives no call.
                    LiveRoomManager.logger().logTagE(TAG, "joinRoom  onError --" + throwable.getMessage());
                }

                @Override
                public void onSuccess(JoinRoomResult joinRoomResult) {
                    LiveRoomManager.logger().logTag(TAG, "joinRoomResult is " + joinRoomResult);
                    // A response without data produces no callback.
                    if (joinRoomResult.getData() != null) {
                        LiveRoomManager.logger().e("JoinRoomResult", "onResponse JoinRoomResult--" + joinRoomResult.getData()
                            .getRecord_mode());
                        // Only the exact string "4" gives true; any other value, including null,
                        // gives false.
                        boolean isNew = "4".equals(joinRoomResult.getData().getRecord_mode());
                        if (playBackNewOrOld != null) {
                            playBackNewOrOld.isNewOrOld(isNew);
                        }
                    }
                }
            });
    }


    //接口返回新旧回放的监听
    public void setPlayBackNewOrOldListener(PlayBackNewOrOldListener playBackNewOrOldListener) {
        // Replaces any earlier listener, and null stops delivery.
        playBackNewOrOld = playBackNewOrOldListener;
    }

    public interface PlayBackNewOrOldListener {
        void isNewOrOld(boolean isNew);
    }

}
