/*
 * Handles whiteboard authorization messages from the message channel and starts the scribble
 * service for the class. Its channel listener watches "userState" messages whose cmd is
 * "authorize": every registered Listener learns the actor's new state, and when the actor is the
 * local user it also gets onAuthorize, the change is reported and an "authorizeAck" is broadcast
 * back. initDoodleService builds a ScribbleConfig from WcrContext, picks the new or old scribble
 * service and attaches scribbleListener, which reports the join result and tells listeners when
 * the room is entered. setWcrContext and setApp need to come before initDoodleService and before
 * channel events; release detaches from the channel.
 */
package com.cytato.livecore.viewmodel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cytato.commonutils.json.JSONUtils;
import com.cytato.commonutils.json.Json;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.UserState;
import com.cytato.livecore.network.Reporter;
import com.cytato.msgchannel.ChannelService;
import com.cytato.msgchannel.model.MessageResult;
import com.cytato.msgchannel.model.StreamMessage;
import com.cytato.scribble.entity.ScribbleConfig;
import com.cytato.scribble.newservice.ScribbleManager;
import com.cytato.scribble.utils.ScribbleInteractiveListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DoodleViewModel extends AbstractViewModel {
    /**
     * Created lazily on the first addListener; duplicates are allowed and each copy is notified,
     * while removeListener takes out one occurrence.
     */
    public List<Listener> listeners;
    public WcrContext mWcrContext;
    public ChannelService channelService;
    public Application app;
    /**
     * True until scribbleListener sees the first enter-room result; selects tag "1" or "2" in
     * reports and whether a result counts as the first join or a reconnect.
     */
    public boolean isFirstConnect = true;

    public void setApp(Application app) {
        this.app = app;
    }

    public void setChannelService(ChannelService channelService) {
        // Unregisters from the previous service so each event is handled once; the new service
        // must not be null.
        if (this.channelService != null) {
            this.channelService.unregisterEventListener("channel_notify", eventListener);
        }
        this.channelService = channelService;
        channelService.registerEventListener("channel_notify", eventListener);
    }

    public void setWcrContext(WcrContext wcrContext) {
        this.mWcrContext = wcrContext;
    }


    public void addListener(Listener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public ChannelService.EventListener eventListener = new ChannelService.EventListener() {
        @Override
        public void onEvent(String data) {
            JSONObject obj = null;
            try {
                obj = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            String api = obj.optString("api");
            switch (api) {
                case "userState":
                    UserState userState = Json.get().toObject(data, UserState.class);
                    // mWcrContext must be set before such messages arrive, as the local user ID is
                    // read from it.
                    String userId = mWcrContext.getClassJoinInfo().getUser().getUserId();
                    String cmd = userState.getStates().getCmd();
                    //处理白板授权相关消息
                    if ("authorize".equals(cmd)) {
                        if (listeners != null) {
                            // setAuthorize goes to every listener for any actor, while onAuthorize
                            // fires only for the local user; result 1 means granted, any other
                            // value revoked.
                            for (Listener listener : listeners) {
                                //处理白板授权相关消息
                                listener.setAuthorize(userState.getActorId(), userState.getStates().getResult() == 1);
                                if (userState.getActorId().equals(userId)){
                                    listener.onAuthorize(userState.getStates().getResult() == 1);
                                }
                            }
                        }
                        // Reporting and acknowledging happen once per message and for the local
                        // user only, after listeners are updated.
                        if (userState.getActorId().equals(userId)) {//本人的授权消息
                            if (userState.getStates().getResult() == 1) {
                                Reporter.getInstance().reportScribbleAuthorized(app);
                            }else {
                                Reporter.getInstance().reportScribbleUnAuthorized(app);
                            }
                            responseAuthtoTeacher(userState);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 响应授权
     */
    private void responseAuthtoTeacher(UserState userState) {
        // Rewrites cmd on the received object itself and broadcasts the whole state back, so the
        // ack carries the same actor and result; the send result is ignored.
        userState.getStates().setCmd("authorizeAck");
        channelService.sendBroadcast(JSONUtils.getString(userState), new StreamMessage.Callback() {
            @Override
            public void call(MessageResult result) {

            }
        });
    }

    /**
     * Does nothing when no WcrContext is set. New-service rooms always use port 6000; old-service
     * rooms use the configured scribbleport, or 9311 when it is empty or parses to 0, e.g. ""
     * gives 9311 and "8000" gives 8000. The role and user ID strings must be numeric, since
     * Integer.parseInt throws otherwise.
     */
    public void initDoodleService(Context context) {
        if (mWcrContext == null) {
            return;
        }
        boolean isNewWhiteboard = mWcrContext.getRoomConfigInfo().isNewScribbleServer();
        ScribbleManager.getsInstance().setIsNew(isNewWhiteboard);
        String roomId = mWcrContext.getClassJoinInfo().getClassInfo().getClassUUID();
        String userId = mWcrContext.getClassJoinInfo().getUser().getUserId();
        int port = 0;
        if (!TextUtils.isEmpty(mWcrContext.getRoomConfigInfo().getScribbleport())) {
            port = Integer.parseInt(mWcrContext.getRoomConfigInfo().getScribbleport());
        }
        String url;
        if (isNewWhiteboard) {
            port = 6000;
            url = mWcrContext.getRoomConfigInfo().getNewScribbleServerUrl();
            // The interactive listener is attached only to the service matching the room's flag.
            ScribbleManager.getsInstance().getNewRoomService().setScribbleInteractiveListener(scribbleListener);
        } else {
            if (port == 0) {
                port = 9311;
            }
            url = mWcrContext.getRoomConfigInfo().getScribbleServerUrl();
            ScribbleManager.getsInstance().getOldRoomService().setScribbleInteractiveListener(scribbleListener);
        }
        ScribbleConfig config = new ScribbleConfig();
        config.setNewService(isNewWhiteboard);
        config.setRole(Integer.parseInt(mWcrContext.getClassJoinInfo().getUser().getUserRole()));
        config.setRoomId(roomId);
        config.setUserId(Integer.parseInt(userId));
        config.setUserName(mWcrContext.getClassJoinInfo().getUser().getUserName());
        config.setRoomType(mWcrContext.getClassJoinInfo().getClassInfo().getClasstype());
        config.setServicePort(port);
        config.setServiceUrl(url);
        ScribbleManager.getsInstance().initService(context, config);
        // Join start is reported after initService; tag "1" on the first connection and "2" once
        // an enter-room result has been seen.
        Reporter.getInstance().reportScribbleStartJoin(app, isFirstConnect?"1":"2");
    }

    /**
     * Receives authorization per user, the local user's own result, and notice of each successful
     * room entry.
     */
    public interface Listener {

        void setAuthorize(String userId, boolean success);

        void onAuthorize(boolean success);

        void onConnect();
    }

    /**
     * No-op implementation for callers that need only some callbacks.
     */
    public static class SimpleListener implements Listener {

        @Override
        public void setAuthorize(String userId, boolean success) {

        }

        @Override
        public void onAuthorize(boolean success) {

        }

        @Override
        public void onConnect() {

        }
    }

    /**
     * Detaches only the channel listener; registered listeners and the scribble service listener
     * stay in place.
     */
    public void release() {
        if (channelService != null) {
            channelService.unregisterEventListener("channel_notify", eventListener);
        }
    }

    /**
     * The first enter-room result is reported as 0 for success or 1 for failure with tag "1" and
     * the stream service name, then isFirstConnect is cleared; later results are reported as
     * reconnect or disconnect. Listeners get onConnect on every success, first or not.
     */
    public ScribbleInteractiveListener scribbleListener = new ScribbleInteractiveListener() {
        @Override
        public void onEnterRoomStatus(boolean isSuccess) {
            if (isFirstConnect) {
                String service = "";
                if (mWcrContext != null && mWcrContext.getRoomConfigInfo()!=null){
                    service = mWcrContext.getRoomConfigInfo().getStreamService();
                }
                Reporter.getInstance().reportScribbleEnterRoomRet(app, isSuccess ? 0 : 1, isFirstConnect ? "1" : "2", service);
                isFirstConnect = false;
            }else {
                Reporter.getInstance().reportScribbleConnectStatus(app, isSuccess?"tuya_reconnect":"tuya_disconnect");
            }
            if (isSuccess && listeners != null) {
                for (Listener listener : listeners) {
                    listener.onConnect();
                }
            }
        }

        @Override
        public void onExitRoomStatus(boolean isDissolve) {

        }

        @Override
        public void onConnectStatus(boolean isConnected, Exception e) {

        }
    };
}
