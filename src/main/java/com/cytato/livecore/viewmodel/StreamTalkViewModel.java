/*
 * Handles hand-up and talk requests over a ChannelService. The eventListener parses each
 * "channel_notify" message as JSON and dispatches on its "api" field. Most targeted kinds are
 * dropped unless their actor id matches the current user from wcrContext, and the rest are
 * forwarded to the Listener. Outgoing hand-up, reject and talker messages go directly to the
 * teacher id from the same class join info. wcrContext and the channel service must both be set
 * before events arrive or messages are sent, because every path reads them.
 */
package com.cytato.livecore.viewmodel;

import com.cytato.commonutils.Utils;
import com.cytato.commonutils.json.JSONUtils;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.AuthorizeStreamMsg;
import com.cytato.livecore.model.FloatViewChangeMsg;
import com.cytato.livecore.model.HandUpCmdMsg;
import com.cytato.livecore.model.RejectTalkMsg;
import com.cytato.livecore.model.StreamTalkerMsg;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.msgchannel.ChannelService;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamTalkViewModel extends AbstractViewModel {
    /**
     * Last value received from an "enableTalk" event; it stays false until one arrives.
     */
    public boolean enableHandup;
    public Listener listener;
    public WcrContext wcrContext;

    /**
     * Service that eventListener is registered on under "channel_notify"; it is replaced only
     * through setChannelService.
     */
    public ChannelService channelService;

    public String streamService;

    //消息响应
    public ChannelService.EventListener eventListener = new ChannelService.EventListener() {
        @Override
        public void onEvent(String message) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(message);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            String api = jsonObject.optString("api");
            // The current user is read again for every event, so it reflects whatever context is
            // set at that moment.
            WcrClassJoinInfo.User currentUser = wcrContext.getClassJoinInfo().getUser();
            switch (api) {
                case "enableTalk"://是否允许举手
                    // Only an "enabled" of exactly 1 turns hand-up on; a missing field defaults to
                    // 0, and a value such as 2 also gives false.
                    enableHandup = jsonObject.optInt("enabled", 0) == 1;
                    if (listener != null) {
                        listener.enableHandup(enableHandup);
                    }
                    break;
                case "pingStreamTalker":
                    StreamTalkerMsg talkerMsg = JSONUtils.toObject(message, StreamTalkerMsg.class);
                    // A ping meant for another actor ends handling with return, so the listener
                    // never hears of it.
                    if (!talkerMsg.getActorId().equals(currentUser.getUserId())) {
                        return;
                    }

                    if (listener != null) {
                        listener.recieveTeacherPing();
                    }
                    break;
                case "onlineDoc":
                    // Geometry updates arrive nested under "command", and only the
                    // "floatPreviewGeometryChanged" cmd is handled.
                    JSONObject command = jsonObject.optJSONObject("command");
                    String cmd = command.optString("cmd");
                    if ("floatPreviewGeometryChanged".equals(cmd)) {
                        // The nested command, not the whole message, is deserialized, so its own
                        // "actor" field is the one compared below.
                        FloatViewChangeMsg changeMsg = JSONUtils.toObject(command.toString(), FloatViewChangeMsg.class);
                        if (!changeMsg.getActor().equals(currentUser.getUserId())) {
                            return;
                        }

                        if (listener != null) {
                            // The six values are passed on unchanged in the order cw, ch, x, y, w,
                            // h.
                            listener.onFloatViewChanged(changeMsg.getCw(),
                                    changeMsg.getCh(),
                                    changeMsg.getX(),
                                    changeMsg.getY(),
                                    changeMsg.getW(),
                                    changeMsg.getH());
                        }
                    }
                    break;
                // Unlike the other targeted kinds, this one has no actor check, so every receiver
                // refreshes its player.
                case "repushStream":
                    if (listener != null) {
                        listener.onRefreshPlayer();
                    }
                    break;
                case "authorizeStream":
                    AuthorizeStreamMsg authorizeStreamMsg = JSONUtils.toObject(message, AuthorizeStreamMsg.class);

                    if (!authorizeStreamMsg.getActorId().equals(currentUser.getUserId())) {
                        return;
                    }

                    // A "prompt" of 1 means true; any other value, including 0, means false.
                    boolean prompt = authorizeStreamMsg.getPrompt() == 1;
                    int type = authorizeStreamMsg.getStreamType();

                    if (listener != null) {
                        listener.onRequestStreamTalker(prompt, type);
                    }

                    break;
            }
        }
    };


    /**
     * Builds a "userState" message whose states carry cmd "handup", needAck "0" and result 1 for
     * raising or 0 for lowering. It sends this directly to the teacher and reports the outcome
     * through onHandupResult.
     */
    private void sendHandUpMsg(boolean handup) {
        LiveRoomManager.logger().logTag("StreamTalkViewModel", "isHandUp is " + handup);
        Utils.checkNotNull(channelService);
        Utils.checkNotNull(wcrContext);
        String target = wcrContext.getClassJoinInfo().getClassInfo().getTeacherID();
        HandUpCmdMsg message = new HandUpCmdMsg();
        message.setApi("userState");
        message.setVersion("1.0");
        message.setActorId(wcrContext.getClassJoinInfo().getUser().getUserId());
        HandUpCmdMsg.Status status = new HandUpCmdMsg.Status();
        status.setCmd("handup");
        status.setNeedAck("0");
        status.setResult(handup ? 1 : 0);
        message.setStates(status);
        channelService.sendDirectMessage(JSONUtils.getString(message), target, result -> {
            if (listener != null) {
                // A result code of 0 counts as success; any other code reports false.
                listener.onHandupResult(result.getCode() == 0);
            }
        });
    }

    public void handup() {
        sendHandUpMsg(true);
    }

    public boolean isEnableHandup() {
        return enableHandup;
    }

    /**
     * Sends the user's id and name to the teacher, and the send result comes back through
     * onCancelHandupResult (code 0 means true).
     */
    public void rejectStreamTalk() {
        RejectTalkMsg msg = new RejectTalkMsg();
        WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();
        String userId = classJoinInfo.getUser().getUserId();
        String userName = classJoinInfo.getUser().getUserName();
        String teacherId = classJoinInfo.getClassInfo().getTeacherID();
        msg.setActorId(userId);
        msg.setActorName(userName);
        channelService.sendDirectMessage(JSONUtils.getString(msg), teacherId, result -> {
            if (listener != null) {
                listener.onCancelHandupResult(result.getCode() == 0);
            }
        });
    }

    //发送加入和退出麦位
    public void sendStreamTalkerToTeacher(boolean isTalking) {
        // Announces joining (talking 1) or leaving (talking 0) to the teacher on the
        // "streamtalker" low-quality path; no result callback is given.
        Utils.checkNotNull(channelService);
        Utils.checkNotNull(wcrContext);
        String target = wcrContext.getClassJoinInfo().getClassInfo().getTeacherID();
        StreamTalkerMsg message = new StreamTalkerMsg();
        message.setActorId(wcrContext.getClassJoinInfo().getUser().getUserId());
        message.setTalking(isTalking ? 1 : 0);
        channelService.sendLowQualityMessage("streamtalker", JSONUtils.getString(message), target);
    }

    /**
     * Detaching from the previous service first stops a replaced service from still delivering
     * events to this view model.
     */
    public void setChannelService(ChannelService channelService) {
        if (this.channelService != null) {
            this.channelService.unregisterEventListener("channel_notify", eventListener);
        }

        this.channelService = channelService;
        channelService.registerEventListener("channel_notify", eventListener);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setStreamService(String service) {
        this.streamService = service;
    }

    public void setWcrContext(WcrContext wcrContext) {
        this.wcrContext = wcrContext;
    }

    public void stopHandup() {
        sendHandUpMsg(false);
    }

    /**
     * Callbacks for channel events and send results; a null listener makes every notification a
     * no-op.
     */
    public interface Listener {
        void onHandupResult(boolean result);

        void onCancelHandupResult(boolean result);

        void enableHandup(boolean result);

        void recieveTeacherPing();

        //悬浮显示变更
        void onFloatViewChanged(int cw, int ch, int x, int y, int w, int h);

        void onRefreshPlayer();

        //是否弹窗, 以及请求的流类型
        void onRequestStreamTalker(boolean isPop, int streamType);
    }

    /**
     * No-op implementation, so callers can override only the callbacks they need.
     */
    public static class SimpleListener implements Listener {

        @Override
        public void onHandupResult(boolean result) {

        }

        @Override
        public void onCancelHandupResult(boolean result) {

        }

        @Override
        public void enableHandup(boolean result) {

        }

        @Override
        public void recieveTeacherPing() {

        }

        @Override
        public void onFloatViewChanged(int cw, int ch, int x, int y, int w, int h) {

        }

        @Override
        public void onRefreshPlayer() {

        }

        @Override
        public void onRequestStreamTalker(boolean isPop, int streamType) {

        }
    }
}
