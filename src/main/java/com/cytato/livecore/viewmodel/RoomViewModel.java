/*
 * Connects a room's message channel to UI callbacks. Connection callbacks from ChannelService
 * write a numeric room status and pass it to every registered Listener. JSON notifications
 * arriving under the "channel_notify" key are parsed and routed by their "api" field. Some of them
 * also change the class state held in the WcrContext join info, which getStatus and
 * getReplayDetail read later. Award and replay methods fetch data through ApiManger with Rx and
 * pass the results to the same listeners. setWcrContext and setApp must be called before events or
 * requests arrive, since handlers use both without checks, and destroy() stops any replay polling
 * held in compositeDisposable.
 */
package com.cytato.livecore.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import com.cytato.commonutils.Utils;
import com.cytato.commonutils.json.JSONUtils;
import com.cytato.commonutils.network.ApiException;
import com.cytato.commonutils.network.BaseSubscriber;
import com.cytato.commonutils.network.RxUtils;
import com.cytato.livecore.URL;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.AllAward;
import com.cytato.livecore.model.Award;
import com.cytato.livecore.model.ChangePreviewToFloatCmd;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.DownPlatformCmd;
import com.cytato.livecore.model.FullScreenPlatformCmd;
import com.cytato.livecore.model.MessageAward;
import com.cytato.livecore.model.PlatformPositionChangeCmd;
import com.cytato.livecore.model.ReplayResult;
import com.cytato.livecore.model.ReplayVideoState;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.SmallClassGroup;
import com.cytato.livecore.model.SmallClassGroupCmd;
import com.cytato.livecore.model.UserState;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.network.ApiManger;
import com.cytato.livecore.network.Reporter;
import com.cytato.msgchannel.ChannelService;
import com.cytato.msgchannel.model.MessageResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomViewModel extends AbstractViewModel {
    /**
     * Swapped only through setChannelService, which moves both callback registrations from the old
     * service to the new one.
     */
    public ChannelService channelService;
    public WcrContext wcrContext;
    public Application app;
    /**
     * A negative value means not yet known, and getStatus then derives it from the class state.
     * The same field also receives connection codes from channleListener: 1 joined, 2 join failed,
     * 4 left, 5 reconnected, 6 destroyed, 7 leave failed, 8 disconnected, 9 reconnecting.
     */
    public int status = -1;
    /**
     * Set to 0 by a "startclass" event and to 1 by "endclass". It keeps Java's default 0 until
     * either event arrives.
     */
    public int classStatus;
    /**
     * Callbacks walk this ArrayList with for-each in insertion order, so adding or removing a
     * listener from inside a callback throws ConcurrentModificationException.
     */
    public List<Listener> listeners = new ArrayList<>();
    /**
     * Holds the replay polling subscriptions so destroy() can stop them. Under RxJava rules, a
     * disposable added after dispose() is disposed at once.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Every event the model publishes comes through this interface. onSmallClassGroup has an empty
     * default, so older implementers need not override it.
     */
    public interface Listener {
        void onRoomStatusUpdate(int status);

        void onClassStatusUpdate(int status, String startTime, long endTime);

        void onDoodleAuthorize(String actorId, boolean authorize);

        void onAward(List<MessageAward.Award> data, int method);

        void onFloatPreviewLayoutMode(int type, List<String> seats);

        void onChangePreviewToFloat(String actor, float w, float h, float xRatio, float yRatio);

        void onFloatVideoPosChanged(String actor, float w, float h, float xRatio, float yRatio, boolean initPosition);

        void onFloatToPreview(String actor);

        void onFullScreenChanged(boolean isFullScreen, String streamUrl);

        void onReplayStatus(int status, String url, List<String> backups, String error);

        default void onSmallClassGroup(SmallClassGroup group, boolean isFirst) {

        }
    }

    /**
     * Empty implementation of every abstract callback, so a caller overrides only what it needs.
     * onSmallClassGroup keeps the interface's default.
     */
    public static class SimpleListener implements Listener {

        @Override
        public void onRoomStatusUpdate(int status) {

        }

        @Override
        public void onClassStatusUpdate(int status, String startTime, long endTime) {

        }

        @Override
        public void onDoodleAuthorize(String actorId, boolean authorize) {

        }

        @Override
        public void onAward(List<MessageAward.Award> data, int method) {

        }

        @Override
        public void onFloatPreviewLayoutMode(int type, List<String> seats) {

        }

        @Override
        public void onChangePreviewToFloat(String actor, float w, float h, float xRatio, float yRatio) {

        }

        @Override
        public void onFloatVideoPosChanged(String actor, float w, float h, float xRatio, float yRatio, boolean initPosition) {

        }

        @Override
        public void onFloatToPreview(String actor) {

        }

        @Override
        public void onFullScreenChanged(boolean isFullScreen, String streamUrl) {

        }

        @Override
        public void onReplayStatus(int status, String url, List<String> backups, String error) {

        }

    }

    /**
     * Maps each connection lifecycle callback to a status code. Each override calls super first,
     * stores the code, then broadcasts it.
     */
    public ChannelService.Callback channleListener = new ChannelService.SimpleChannleListener() {


        @Override
        public void onJoinRoom(MessageResult result) {
            super.onJoinRoom(result);
            log("join room result %s", result);
            // Result code 0 means the join succeeded (status 1). Any other code gives status 2.
            if (result.getCode() == 0) {
                status = 1;
            } else {
                status = 2;
            }
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    listener.onRoomStatusUpdate(status);
                }
            }
        }

        @Override
        public void onLeaveRoom(MessageResult result) {
            super.onLeaveRoom(result);
            // A clean leave (code 0) gives 4, and any failure gives 7.
            if (result.getCode() == 0) {
                status = 4;
            } else {
                status = 7;
            }
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    listener.onRoomStatusUpdate(status);
                }
            }
        }

        @Override
        public void onReconnect(int count) {
            // The reconnect count is ignored. Every reconnect reports the same status 5.
            super.onReconnect(count);
            status = 5;
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    listener.onRoomStatusUpdate(5);
                }
            }
        }

        @Override
        public void onReconnecting() {
            super.onReconnecting();
            // Reported while a reconnect is still under way, before onReconnect gives 5.
            status = 9;
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    listener.onRoomStatusUpdate(9);
                }
            }
        }

        @Override
        public void onDisconnected() {
            super.onDisconnected();
            // Disconnected maps to 8. The field keeps that value until another callback overwrites
            // it.
            status = 8;
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    listener.onRoomStatusUpdate(8);
                }
            }
        }

        @Override
        public void onDestroyed() {
            super.onDestroyed();
            // Destroyed maps to 6, the code written by this last lifecycle callback.
            status = 6;
            if (listeners.size() != 0) {
                for (Listener listener : listeners) {
                    listener.onRoomStatusUpdate(6);
                }
            }
        }
    };

    /**
     * Registered under "channel_notify" by setChannelService. A payload that is not valid JSON is
     * printed and dropped. An unknown or missing "api" value matches no case and is ignored.
     */
    public ChannelService.EventListener eventListener = new ChannelService.EventListener() {
        @Override
        public void onEvent(String result) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            String api = jsonObject.optString("api");
            // Read once per event. "startclass" and "endclass" change this object's ClassInfo in
            // place, so later reads of the class state see the change.
            WcrClassJoinInfo classInfo = wcrContext.getClassJoinInfo();

            switch (api) {
                case "onlineDoc":
                    JSONObject command = jsonObject.optJSONObject("command");
                    String cmd = command.optString("cmd");
                    // Layout commands are only acted on for small-class, one-to-one and
                    // group-class rooms. Other class types drop every "onlineDoc" command.
                    if (classInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_SMALL_CLASS || classInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_ONE_TO_ONE || classInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_GROUP_CLASS) {
                        if (cmd.equals("floatPreviewLayoutMode")) {
                            PlatformPositionChangeCmd changeCmd = JSONUtils.toObject(command.toString(), PlatformPositionChangeCmd.class);
                            // Seats arrive as one ';'-joined string, so "a;b;c" becomes [a, b, c].
                            // Arrays.asList gives a fixed-size list.
                            List<String> seats = Arrays.asList(changeCmd.getSeats().split(";"));
                            if (listeners.size() != 0) {
                                for (Listener listener : listeners) {
                                    listener.onFloatPreviewLayoutMode(changeCmd.getMode(), seats);
                                }
                            }
                        } else if (cmd.equals("changePreviewToFloat")) {
                            ChangePreviewToFloatCmd changePreviewToFloatCmd = JSONUtils.toObject(command.toString(), ChangePreviewToFloatCmd.class);
                            // Size and position are turned into fractions of the canvas, cw wide
                            // and ch high. With cw=1280, w=320 and x=640, that gives w=0.25 and
                            // xRatio=0.5. The float cast keeps the division from truncating to
                            // zero.
                            float w = changePreviewToFloatCmd.getW() / (float) changePreviewToFloatCmd.getCw();
                            float h = changePreviewToFloatCmd.getH() / (float) changePreviewToFloatCmd.getCh();
                            float xRatio = changePreviewToFloatCmd.getX() / (float) changePreviewToFloatCmd.getCw();
                            float yRatio = changePreviewToFloatCmd.getY() / (float) changePreviewToFloatCmd.getCh();
                            if (listeners.size() != 0) {
                                for (Listener listener : listeners) {
                                    listener.onChangePreviewToFloat(changePreviewToFloatCmd.getActor(), w, h, xRatio, yRatio);
                                }
                            }
                        } else if (cmd.equals("floatPreviewGeometryChanged")) {
                            PlatformPositionChangeCmd platformPositionChangeCmd = JSONUtils.toObject(command.toString(), PlatformPositionChangeCmd.class);
                            // The same canvas normalisation as changePreviewToFloat. Here the
                            // listener gets initPosition false.
                            float w = platformPositionChangeCmd.getW() / (float) platformPositionChangeCmd.getCw();
                            float h = platformPositionChangeCmd.getH() / (float) platformPositionChangeCmd.getCh();
                            float xRatio = platformPositionChangeCmd.getX() / (float) platformPositionChangeCmd.getCw();
                            float yRatio = platformPositionChangeCmd.getY() / (float) platformPositionChangeCmd.getCh();
                            if (listeners.size() != 0) {
                                for (Listener listener : listeners) {
                                    listener.onFloatVideoPosChanged(platformPositionChangeCmd.getActor(), w, h, xRatio, yRatio, false);
                                }
                            }
                        } else if (cmd.equals("changeFloatToPreview")) {
                            // Only the actor is needed to return its float window to the preview
                            // area.
                            DownPlatformCmd downPlatformCmd = JSONUtils.toObject(command.toString(), DownPlatformCmd.class);
                            if (listeners.size() != 0) {
                                for (Listener listener : listeners) {
                                    listener.onFloatToPreview(downPlatformCmd.getActor());
                                }
                            }
                        }
                    }
                    break;
                case "changeStream":
                    // The whole message is parsed here, not a nested command. Full screen is on
                    // when playMode ends in "1": "01" gives true and "10" gives false.
                    FullScreenPlatformCmd fullScreenPlatformCmd = JSONUtils.toObject(result, FullScreenPlatformCmd.class);
                    if (listeners.size() != 0) {
                        for (Listener listener : listeners) {
                            listener.onFullScreenChanged(fullScreenPlatformCmd.getPlayMode().endsWith("1"), fullScreenPlatformCmd.getStreamUrl());
                        }
                    }
                    break;
                case "startclass":
                    ClassStatus state = classInfo.getClassInfo().getClassState();
                    // Once the class is over or expired, a late start event is ignored, so the
                    // class cannot go back to ongoing.
                    if (state == ClassStatus.CLASS_OVER || state == ClassStatus.CLASS_EXPIRE) {
                        return;
                    }

                    classStatus = 0;
                    // optLong gives 0 when "unixtime" is missing, and that 0 is stored as the
                    // actual start time. Listeners receive the message's "room" string as their
                    // second argument and the time as the third.
                    long start = jsonObject.optLong("unixtime");
                    classInfo.getClassInfo().setClassState(ClassStatus.CLASS_ONGOING);
                    classInfo.getClassInfo().setActualStartClassTime(String.valueOf(start));
                    if (listeners.size() != 0) {
                        for (Listener listener : listeners) {
                            listener.onClassStatusUpdate(0, jsonObject.optString("room"), start);
                        }
                    }
                    break;
                case "endclass":
                    ClassStatus classState = classInfo.getClassInfo().getClassState();
                    // A repeated end event is ignored, so the end time stored first is not
                    // overwritten.
                    if (classState == ClassStatus.CLASS_OVER || classState == ClassStatus.CLASS_EXPIRE) {
                        return;
                    }
                    // A missing or zero "unixtime" falls back to System.currentTimeMillis(), so
                    // listeners always get a non-zero end time.
                    long end = jsonObject.optLong("unixtime", 0);
                    classInfo.getClassInfo().setClassState(ClassStatus.CLASS_OVER);
                    if (end == 0) {
                        end = System.currentTimeMillis();
                    }
                    classInfo.getClassInfo().setActualEndClassTime(String.valueOf(end));
                    classStatus = 1;
                    if (listeners.size() != 0) {
                        for (Listener listener : listeners) {
                            listener.onClassStatusUpdate(1, jsonObject.optString("room"), end);
                        }
                    }
                    break;
                case "userState":
                    UserState userState = JSONUtils.toObject(jsonObject.toString(), UserState.class);
                    // A "sync" command can carry several state keys. An "authorize" key reports
                    // doodle permission, true when it equals 1. "starNum" together with "handup"
                    // reports the user's star total as a single award with method 0.
                    if ("sync".equals(userState.getStates().getCmd())) {
                        JSONObject states = jsonObject.optJSONObject("states");
                        if (states == null) {
                            return;
                        }
                        if (states.has("authorize")) {
                            for (Listener listener : listeners) {
                                listener.onDoodleAuthorize(userState.getActorId(), userState.getStates().getAuthorize() == 1);
                            }
                        }
                        if (states.has("starNum") && states.has("handup")) {
                            MessageAward.Award award = new MessageAward.Award();
                            award.setUserId(userState.getActorId());
                            award.setTotalStar(userState.getStates().getStarNum());
                            for (Listener listener : listeners) {
                                listener.onAward(Collections.singletonList(award), 0);
                            }
                        }
                    } else if ("authorize".equals(userState.getStates().getCmd()) || "authorizeAck".equals(userState.getStates().getCmd())) {
                        for (Listener listener : listeners) {
                            listener.onDoodleAuthorize(userState.getActorId(), userState.getStates().getResult() == 1);
                        }
                    }
                    break;
                case "award":
                    // The "data" field holds a JSON string that is parsed into MessageAward.
                    // Awards for a different lesson than this class's UUID are dropped.
                    MessageAward messageAward = JSONUtils.toObject(jsonObject.optString("data"), MessageAward.class);
                    if (listeners != null && messageAward.getlessonId().equals(classInfo.getClassInfo().getClassUUID())) {
                        for (Listener listener : listeners) {
                            // Method 1 marks awards pushed live, while fetched totals use method
                            // 0.
                            listener.onAward(messageAward.getData(), 1);
                        }
                        // Reporting runs once for each award entry aimed at the current user, so
                        // two such entries in one message report twice.
                        for (MessageAward.Award award : messageAward.getData()) {
                            if (award.getTargetId().equals(classInfo.getUser().getUserId())) {
                                log("AWARD --- >");
                                Reporter.getInstance().reportRewardReceive(app);
                            }
                        }
                    }
                    break;
                case "group":
                    // The whole group list is stored in the context before the lookup, even when
                    // the current user turns out to have no group.
                    SmallClassGroupCmd smallClassGroupCmd = JSONUtils.toObject(result, SmallClassGroupCmd.class);
                    wcrContext.setSmallClassGroups(smallClassGroupCmd.getData());
                    Map<Integer, Integer> map = wcrContext.getSmallClassGroupsMap();
                    String userId = wcrContext.getClassJoinInfo().getUser().getUserId();
                    if (map == null || userId == null) {
                        return;
                    }
                    // The user id must parse as an int, or parseInt throws NumberFormatException.
                    // The map goes from user id to group id.
                    Integer groupId = map.get(Integer.parseInt(userId));
                    if (groupId == null) {
                        return;
                    }
                    SmallClassGroup smallClassGroup = null;
                    // The loop does not break, so if several groups share the id, the last one
                    // wins.
                    for (SmallClassGroup group : smallClassGroupCmd.getData()) {
                        if (group.getGroup_id() == groupId) {
                            smallClassGroup = group;
                        }
                    }
                    if (smallClassGroup == null) {
                        return;
                    }
                    for (Listener listener : listeners) {
                        // isFirst is true only when the command's first field is exactly
                        // "isFirst".
                        listener.onSmallClassGroup(smallClassGroup, "isFirst".equals(smallClassGroupCmd.getFirst()));
                    }
            }
        }
    };

    /**
     * Registers the connection callbacks. setChannelService calls it after the event listener is
     * registered.
     */
    private void setChannelStateListener(ChannelService channelService) {
        channelService.registerChannelListener(channleListener);
    }

    /**
     * Broadcasts status 0 to current listeners without changing the status field.
     */
    public void init() {
        if (listeners.size() != 0) {
            for (Listener listener : listeners) {
                listener.onRoomStatusUpdate(0);
            }
        }
    }

    /**
     * Duplicates are detected with equals, so registering the same listener twice still gives one
     * callback per event.
     */
    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeListener(Listener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Drops every listener. Events still arrive afterwards but reach no one.
     */
    public void cleanListener() {
        if (this.listeners != null) {
            this.listeners.clear();
        }
    }

    /**
     * Only stops replay polling. Listeners and channel registrations are left in place.
     */
    public void destroy() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }

    /**
     * Both listeners are unregistered from the previous service first, so a replaced service no
     * longer feeds this model. The new service must not be null, since it is used without a check.
     */
    public void setChannelService(ChannelService channelService) {
        if (this.channelService != null) {
            this.channelService.unregisterEventListener("channel_notify", eventListener);
            this.channelService.unRegisterChannelListener(channleListener);
        }
        this.channelService = channelService;
        channelService.registerEventListener("channel_notify", eventListener);
        setChannelStateListener(channelService);
    }

    public void setWcrContext(WcrContext wcrContext) {
        this.wcrContext = wcrContext;
    }

    public void setApp(Application app) {
        this.app = app;
    }

    /**
     * Computed only while status is negative, then cached. For example, -1 with CLASS_OVER becomes
     * 1 and stays 1 until a connection callback overwrites it. A state outside the four cases
     * leaves status negative, so it is worked out again on the next call.
     */
    public int getStatus() {
        if (status < 0) {
            ClassStatus state = wcrContext.getClassJoinInfo().getClassInfo().getClassState();
            switch (state) {
                case CLASS_ONGOING:
                    status = 0;
                    break;
                case CLASS_OVER:
                    status = 1;
                    break;
                case CLASS_EXPIRE:
                    status = 3;
                    break;
                case CLASS_PREPARE:
                    status = 2;
                    break;
            }
        }
        return status;
    }

    /**
     * Sends a "requestStreamGeometry" direct message for the user's stream to the class teacher,
     * with stream type 3. Without a channel service the message is built but not sent.
     */
    public void requestOnPlatform(WcrUser wcrUser) {
        JSONObject cmd = new JSONObject();
        try {
            cmd.put("api", "requestStreamGeometry");
            cmd.put("actorId", wcrUser.getUserId());
            cmd.put("streamType", 3);
            cmd.put("streamUrl", wcrUser.getStreamId());
            cmd.put("version", "1.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (channelService != null)
            channelService.sendDirectMessage(cmd.toString(), wcrContext.getClassJoinInfo().getClassInfo().getTeacherID(), null);
    }

    //奖励
    public void getGroupAwardInfo() {
        // The null checks fail before any request is made. Results are converted and broadcast
        // only while at least one listener is registered, and otherwise the reward report is
        // skipped too.
        Utils.checkNotNull(wcrContext);
        WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();
        Utils.checkNotNull(classJoinInfo);
        ApiManger.getInstance().getGroupAward(classJoinInfo).subscribe(new BaseSubscriber<AllAward>(app) {
            @Override
            public void onSuccess(AllAward allAward) {
                if (listeners.size() != 0) {
                    if (allAward == null) {
                        return;
                    }
                    // Each count entry becomes an award keyed by its id as a string, with its
                    // count as the total. For example, id 42 with count 3 becomes user "42" with 3
                    // stars. The reward is reported once per response, however many entries it
                    // has.
                    List<AllAward.CountBean> countBeans = allAward.getCount();
                    if (countBeans != null && countBeans.size() > 0) {
                        Reporter.getInstance().reportRewardReceive(app);
                        List<MessageAward.Award> awards = new ArrayList<>();
                        for (int i = 0; i < countBeans.size(); i++) {
                            AllAward.CountBean countBean = countBeans.get(i);
                            MessageAward.Award award = new MessageAward.Award();
                            award.setUserId(countBean.getId() + "");
                            award.setTotalStar(countBean.getCount());
                            awards.add(award);
                        }
                        for (Listener listener : listeners) {
                            listener.onAward(awards, 0);
                        }
                    }
                }
            }
        });
    }

    public void getAllAwardInfo() {
        Utils.checkNotNull(wcrContext);
        WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();
        Utils.checkNotNull(classJoinInfo);
        // Same conversion as getGroupAwardInfo. The room's light-level flag is passed to the
        // request.
        ApiManger.getInstance().getAllAward(classJoinInfo, wcrContext.getRoomConfigInfo().isLightLevel()).subscribe(new BaseSubscriber<AllAward>(app) {
            @Override
            public void onSuccess(AllAward allAward) {
                if (listeners.size() != 0) {
                    if (allAward == null) {
                        return;
                    }
                    List<AllAward.CountBean> countBeans = allAward.getCount();
                    if (countBeans != null && countBeans.size() > 0) {
                        Reporter.getInstance().reportRewardReceive(app);
                        List<MessageAward.Award> awards = new ArrayList<>();
                        for (int i = 0; i < countBeans.size(); i++) {
                            AllAward.CountBean countBean = countBeans.get(i);
                            MessageAward.Award award = new MessageAward.Award();
                            award.setUserId(countBean.getId() + "");
                            award.setTotalStar(countBean.getCount());
                            awards.add(award);
                        }
                        for (Listener listener : listeners) {
                            listener.onAward(awards, 0);
                        }
                    }
                }
            }
        });
    }

    public void getAwardInfo(String userId) {
        Utils.checkNotNull(wcrContext);
        WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();
        Utils.checkNotNull(classJoinInfo);
        ApiManger.getInstance().getAward(classJoinInfo, userId, wcrContext.getRoomConfigInfo().isLightLevel()).subscribe(new BaseSubscriber<Award>(app) {
            @Override
            public void onSuccess(Award award) {
                if (listeners.size() != 0) {
                    // The reward is reported only for a positive count, but the award is broadcast
                    // even when the count is zero.
                    if (award.getCount().getCount() > 0) {
                        Reporter.getInstance().reportRewardReceive(app);
                    }
                    MessageAward.Award messageAward = new MessageAward.Award();
                    messageAward.setUserId(String.valueOf(award.getCount().getId()));
                    messageAward.setTotalStar(award.getCount().getCount());
                    for (Listener listener : listeners) {
                        listener.onAward(Collections.singletonList(messageAward), 0);
                    }
                }
            }
        });
    }

    //回放
    private void getReplay() {
        // Polls the replay result, subscribing again 5 seconds after each response completes.
        // takeUntil stops the polling at the first result whose status is not 0 and still passes
        // that result on. Status 1 notifies listeners with code 1 and the URLs, and status 0 gives
        // code 2 on every poll. Any other status ends polling without a callback. An error gives
        // code 0 with an empty error message.
        WcrClassJoinInfo wcrClassJoinInfo = wcrContext.getClassJoinInfo();
        RoomLevelConfigInfo configInfo = wcrContext.getRoomConfigInfo();
        Disposable disposable = ApiManger.getInstance().getReplayResult(wcrClassJoinInfo).compose(RxUtils.schedulerTransform()).repeatWhen(objectNotification -> objectNotification.delay(5, TimeUnit.SECONDS)).takeUntil(replayResult -> replayResult.getStatus() != 0).subscribeWith(new BaseSubscriber<ReplayResult>(app) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (listeners.size() != 0) {
                    for (Listener listener : listeners) {
                        listener.onReplayStatus(0, null, null, "");
                    }
                }
            }

            @Override
            public void onSuccess(ReplayResult replayResult) {
                log("get replay info => %s", replayResult);
                if (replayResult.getStatus() == 1) {
                    // The configured replay server wins over URL.REPLAY_HOST. With server "s" and
                    // playUrl "p", the URL is "s/p.mp4".
                    String url = TextUtils.isEmpty(configInfo.getReplayServerUrl()) ? String.format("%s/%s.mp4", URL.REPLAY_HOST, replayResult.getPlayUrl()) : String.format("%s/%s.mp4", configInfo.getReplayServerUrl(), replayResult.getPlayUrl());
                    if (listeners.size() != 0) {
                        String backups = wcrContext.getRoomConfigInfo().getReplayBackupUrls();
                        List<String> strings = new ArrayList<>();
                        // Each ';'-separated backup host gets the same "/<playUrl>.mp4" suffix, in
                        // the given order. A missing or empty backups string gives an empty
                        // list.
                        for (String backup : TextUtils.isEmpty(backups) ? new String[0] : backups.split(";")) {
                            strings.add(String.format("%s/%s.mp4", backup, replayResult.getPlayUrl()));
                        }
                        for (Listener listener : listeners) {
                            listener.onReplayStatus(1, url, strings, "");
                        }
                    }
                } else if (replayResult.getStatus() == 0) {
                    if (listeners.size() != 0) {
                        for (Listener listener : listeners) {
                            listener.onReplayStatus(2, null, null, "");

                        }
                    }
                }
            }
        });
        // Kept so destroy() stops the 5-second polling.
        compositeDisposable.add(disposable);
    }

    //回放详情
    public void getReplayDetail() {
        Utils.checkNotNull(wcrContext);
        WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();
        RoomLevelConfigInfo roomLevelConfigInfo = wcrContext.getRoomConfigInfo();
        // Does nothing unless the class is over.
        if (classJoinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_OVER) {
            if (!roomLevelConfigInfo.isLightLevel()) {
                // take(3) allows at most three repeats, so at most four status requests, each 5
                // seconds after the last completed. Polling stops early once status_code is 200.
                // Light-level rooms skip this check and start replay polling straight away.
                Disposable disposable = ApiManger.getInstance().getReplayStatus(classJoinInfo).compose(RxUtils.io_main()).repeatWhen(objectNotification -> objectNotification.take(3).delay(5, TimeUnit.SECONDS)).takeUntil(replayDetailBean -> replayDetailBean.getStatus_code() == 200).subscribeWith(new BaseSubscriber<ReplayVideoState>(app) {
                    // Per-subscription flag, so repeated responses with meta code 0 start
                    // getReplay only once.
                    private boolean replayRequested;

                    @Override
                    public void onSuccess(ReplayVideoState replayDetailBean) {
                        log("get replay state => %s", replayDetailBean);
                        ReplayVideoState.MetaBean metaBean = replayDetailBean.getMeta();
                        if (metaBean != null) {
                            // The first meta code 0 starts replay polling. Any other code reports status 4
                            // with the server message. With no meta, listeners hear nothing.
                            if (metaBean.getCode() == 0) {
                                if (!replayRequested) {
                                    replayRequested = true;
                                    getReplay();
                                }
                            } else {
                                if (listeners.size() != 0) {
                                    for (Listener listener : listeners) {
                                        listener.onReplayStatus(4, null, null, metaBean.getMsg());
                                    }
                                }
                            }
                        }
                    }
                });
                compositeDisposable.add(disposable);
            } else {
                getReplay();
            }
        }
    }

    /**
     * Gives 0 before any start or end event, the same value "startclass" sets.
     */
    public int getClassStatus() {
        return classStatus;
    }
}
