/*
 * Runs a student's session in a live class, from joining through leaving to teardown. The
 * constructor copies the module flags and calls init, which builds a shared WcrContext and the
 * view models for the enabled modules. enter asks for a message-channel host, and initRoom then
 * starts two halves in parallel: the stream engine through MediaManager and the message channel
 * through ChannelService. The flags streamInit and channelInit gate onEntered so entry is reported
 * once both halves are done; streamDestroyed and channelLeaved gate onChannelAndStreamLeft in the
 * same way on the way out. destroy releases the channel, the stream and the view models, and
 * uploads logs when the server asks for it.
 */
package com.cytato.livecore.room;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.cytato.commonutils.MainThreadExecutor;
import com.cytato.commonutils.Utils;
import com.cytato.commonutils.device.DevicesUtils;
import com.cytato.commonutils.io.StorageDirUtils;
import com.cytato.commonutils.json.JSONUtils;
import com.cytato.commonutils.json.Json;
import com.cytato.commonutils.network.ApiException;
import com.cytato.commonutils.network.BaseSubscriber;
import com.cytato.commonutils.network.RxUtils;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.listener.CompleteListener;
import com.cytato.livecore.media.MediaManager;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.JoinAck;
import com.cytato.livecore.model.LeaveMsg;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.StreamJoin;
import com.cytato.livecore.model.UploadLogFileInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.notify.CompleteResult;
import com.cytato.livecore.network.ApiManger;
import com.cytato.livecore.network.QualityStateManager;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.receiver.WifiStateReceiver;
import com.cytato.livecore.service.UploadLogService;
import com.cytato.livecore.viewmodel.ChatViewModel;
import com.cytato.livecore.viewmodel.DocumentViewModel;
import com.cytato.livecore.viewmodel.DoodleViewModel;
import com.cytato.livecore.viewmodel.MessageViewModel;
import com.cytato.livecore.viewmodel.OnlineUserViewModel;
import com.cytato.livecore.viewmodel.PlayingViewModel;
import com.cytato.livecore.viewmodel.RecordingViewModel;
import com.cytato.livecore.viewmodel.RoomKitViewModel;
import com.cytato.livecore.viewmodel.RoomViewModel;
import com.cytato.livecore.viewmodel.StreamTalkViewModel;
import com.cytato.livecore.viewmodel.ViewModel;
import com.cytato.livestream.interfaces.ILiveStreamEngine;
import com.cytato.livestream.manager.LiveStreamManager;
import com.cytato.logger.log.LogManager;
import com.cytato.logger.service.UploadLoggerService;
import com.cytato.msgchannel.ChannelManager;
import com.cytato.msgchannel.ChannelService;
import com.cytato.msgchannel.model.MessageResult;
import com.cytato.msgchannel.model.UserInfo;
import com.cytato.msgchannel.report.ChannelReporter;
import com.cytato.scribble.newservice.ScribbleManager;
import com.cytato.weiduan.utils.Constants;

import androidx.annotation.NonNull;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

public class WcrLiveRoom implements Room {

    public RxPermissions rxPermissions;
    public CompositeDisposable compositeDisposable;
    public Application app;
    public WcrContext wcrContext;
    /**
     * Called from channelListener.onLeaveRoom with code 0 when the channel reports success and 1
     * otherwise; leave(listener) overwrites it on every call, even with null.
     */
    public CompleteListener leaveListener;
    /**
     * Receives the entry outcome, code 0 or 1, either from onEntered once both halves are ready or
     * from beginJoin when the channel host request fails.
     */
    public CompleteListener enterListener;
    /**
     * One-shot listener set by leaveWithDestroyStream; onChannelAndStreamLeft calls it once both
     * the channel and the stream are gone, then clears it.
     */
    public CompleteListener channelAndStreamLeaveListener;
    /**
     * Replaced by updateClassInfo; init copies it into wcrContext, and most message builders read
     * the class type, ids and user from here.
     */
    public WcrClassJoinInfo classJoinInfo;
    public WifiStateReceiver receiver;
    public RecordingViewModel recordingViewModel;
    public PlayingViewModel playingViewModel;
    public MediaManager mediaManager;
    public DocumentViewModel documentViewModel;
    public RoomViewModel roomViewModel;

    public OnlineUserViewModel userViewModel;
    public MessageViewModel messageViewModel;

    public DoodleViewModel doodleViewModel;

    public ChatViewModel chatViewModel;

    public StreamTalkViewModel streamTalkViewModel;

    public RoomKitViewModel roomKitViewModel;

    public ChannelService channelService;
    /**
     * Stays null until the first registerListener call, so every loop over it checks for null
     * first.
     */
    public List<Room.Listener> listeners;

    /**
     * The most recent join message from another participant; mDelaySendJoinAck answers this one.
     */
    public StreamJoin mStreamJoin;
    public Handler mHandler;
    /**
     * The four module flags decide which view models init creates. Any module switched off leaves
     * its fields null, and noneModule forces all four off.
     */
    public boolean streamModule = true;
    public boolean documentModule = true;
    public boolean doodleModule = true;

    public boolean chatModule;
    public boolean is51plan;
    public boolean noneModule;
    public int largeClassPeopleCount;
    /**
     * streamInit and channelInit mark each half of entry as done; streamDestroyed and
     * channelLeaved mark each half of leaving. isKickOut is set by a forceexit event and stops
     * leave() from telling listeners beforeLeave(0).
     */
    public boolean streamDestroyed, channelLeaved, streamInit, channelInit, isKickOut;

    private void log(String pattern, Object... args) {
        LiveRoomManager.logger().log(pattern, args);
    }

    private void loge(String pattern, Object... args) {
        LiveRoomManager.logger().e(pattern, args);
    }

    private void logTag(String tag, String message) {
        LiveRoomManager.logger().logTag(tag, message);
    }

    /**
     * When both fragment and context are set, the context wins for app and rxPermissions because
     * it is applied second. A context that is not a FragmentActivity throws here; that exception,
     * like any other in this block, is only logged, so init never runs and the room is left
     * without a WcrContext or view models.
     */
    public WcrLiveRoom(Room.RoomBuilder builder) {
        try {
            if (builder.fragment != null) {
                this.app = (Application) Utils.checkNotNull(builder.fragment.getContext()).getApplicationContext();
                this.rxPermissions = new RxPermissions(builder.fragment);
            }

            if (builder.context != null) {
                this.app = (Application) builder.context.getApplicationContext();
                if (builder.context instanceof FragmentActivity) {
                    this.rxPermissions = new RxPermissions((FragmentActivity) builder.context);
                } else {
                    throw new IllegalArgumentException("context must be FragmentActivity or subclass");
                }
            }
            Utils.checkNotNull(builder.joinInfo);
            this.is51plan = builder.is51plan;
            this.streamModule = builder.streamModule;
            this.documentModule = builder.documentModule;
            this.chatModule = builder.chatModule;
            this.doodleModule = builder.doodleModule;
            this.noneModule = builder.noneModule;
            this.classJoinInfo = builder.joinInfo;
            init();
        } catch (Exception e) {
            loge("WcrLiveRoom 发生异常");
        }
    }

    /**
     * Creates the WcrContext before any view model so each one can be handed the same instance.
     * The user, message, room, stream-talk and room-kit view models are always built; recording,
     * playing and MediaManager are built only with the stream module, and document, chat and
     * doodle only with their flags.
     */
    private void init() {
        this.wcrContext = new WcrContext();
        wcrContext.setClassJoinInfo(classJoinInfo);
        this.compositeDisposable = new CompositeDisposable();
        this.userViewModel = new OnlineUserViewModel();
        this.messageViewModel = new MessageViewModel();
        this.roomViewModel = new RoomViewModel();
        roomViewModel.setWcrContext(wcrContext);
        roomViewModel.setApp(app);

        this.streamTalkViewModel = new StreamTalkViewModel();
        streamTalkViewModel.setWcrContext(wcrContext);

        this.roomKitViewModel = new RoomKitViewModel();
        roomKitViewModel.setApp(app);
        roomKitViewModel.setWcrContext(wcrContext);

        // noneModule is checked before the other flags, so it overrides whatever the builder set
        // for stream, document, doodle and chat.
        if (noneModule) {
            streamModule = false;
            documentModule = false;
            doodleModule = false;
            chatModule = false;
        }
        if (streamModule) {
            this.recordingViewModel = new RecordingViewModel();
            recordingViewModel.setApp(app);
            recordingViewModel.setWcrContext(wcrContext);
            recordingViewModel.setRxPermissions(rxPermissions);
            // Large classes start with stream broadcast turned off in the recording view model;
            // every other class type turns it on.
            if (isLargeClass(wcrContext)) {
                recordingViewModel.setStreamBroadcast(false);
            } else {
                recordingViewModel.setStreamBroadcast(true);
            }

            this.playingViewModel = new PlayingViewModel();
            playingViewModel.setWcrContext(wcrContext);
            playingViewModel.setApp(app);

            this.mediaManager = new MediaManager();
            mediaManager.setApp(app);
            mediaManager.setWcrContext(wcrContext);
        }
        if (documentModule) {
            this.documentViewModel = new DocumentViewModel();
            documentViewModel.setWcrContext(wcrContext);
        }
        if (chatModule) {
            this.chatViewModel = new ChatViewModel();
            chatViewModel.setWcrContext(wcrContext);
        }
        if (doodleModule) {
            ScribbleManager.initLogger(app);
            this.doodleViewModel = new DoodleViewModel();
            doodleViewModel.setWcrContext(wcrContext);
            doodleViewModel.setApp(app);
        }
    }

    @Override
    public void enter() {
        enter(null);
    }

    @Override
    public void enter(CompleteListener listener) {
        try {
            if (classJoinInfo != null) {
                log("begin join room with -> %s", classJoinInfo.toString());
            }
            // The join info must reach the reporter before the join event is reported, so the
            // event carries this class and user.
            Reporter.getInstance().setJoinInfo(classJoinInfo);
            Reporter.getInstance().reportJoinRoomEvent(app);
            if (listener != null) {
                this.enterListener = listener;
            }

            if (listeners != null) {
                for (Room.Listener l : listeners) {
                    l.beforeEnter(classJoinInfo);
                }
            }

            if (!rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                log("没有存储权限");
            }
            if (!rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                log("没有摄像头权限");
            }
            if (!rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                log("没有录音权限");
            }
            testDevice();
            beginJoin(app, classJoinInfo);
        } catch (Exception e) {
            loge("WcrLiveRoom is error");
        }
    }

    /**
     * Fetches the message-channel host. On failure it reports the init result and gives the enter
     * listener code 1 on the main thread; on success initRoom takes over. The subscription is
     * added to compositeDisposable, so release() disposes it if it is still running.
     */
    private void beginJoin(@NonNull final Context context, @NonNull WcrClassJoinInfo info) {
        Reporter.getInstance().reportCloudInit(context, "1");
        Disposable disposable = ApiManger.getInstance().getChannel(info, wcrContext).subscribeWith(new BaseSubscriber<String>(context) {

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                Reporter.getInstance().reportCloudInitRet(context, "1");
                runOnUiThread(() -> {
                    if (enterListener != null) {
                        CompleteResult result = new CompleteResult();
                        result.setCode(1);
                        enterListener.onComplete(result);
                    }
                });
            }

            @Override
            public void onSuccess(String channelHost) {
                initRoom(channelHost);
            }
        });
        compositeDisposable.add(disposable);
    }

    /**
     * Runs after the channel host is known. It updates the class's inner institution id from the
     * room config, starts the stream engine when stream is enabled, joins the message channel,
     * enters chat and starts doodling as enabled, and requests upload settings and the replay
     * detail. The stream and channel callbacks may arrive in either order; onEntered waits for
     * both.
     */
    private void initRoom(String host) {
        final RoomLevelConfigInfo configInfo = wcrContext.getRoomConfigInfo();
        // An empty inner institution id in the config leaves the class info's own value as it is.
        if (!TextUtils.isEmpty(configInfo.getInnerInstId())) {
            classJoinInfo.getClassInfo().setInnerInstId(configInfo.getInnerInstId());
        }
        Reporter.getInstance().reportCloudInitRet(app, "0");
        log("get message channel host -> %s", host);

        wcrContext.setChannelHost(host);

        if (mediaManager != null) {
            final String finalStreamService;
            String streamService = configInfo.getStreamService();
            // Large classes take their stream service from the LianMai setting instead of the
            // normal one; the copy in finalStreamService lets the failure log in the callback name
            // the service that was asked for.
            if (isLargeClass(wcrContext)) {
                streamService = configInfo.getLianMaiStreamService();
            }
            finalStreamService = streamService;
            mediaManager.getStreamEngine(streamService, new MediaManager.SimpleCallback() {
                @Override
                public void onStreamEngine(ILiveStreamEngine engine, boolean success) {
                    if (success) {
                        setupStreamEngine(engine);
                        QualityStateManager.getInstance().setStudentStreamId(generateStreamId(wcrContext, engine.getStreamService()));
                    } else {
                        loge("音视频获取失败 %s", finalStreamService);
                        streamInit = true;
                        onEntered(false);
                    }
                }

                @Override
                public void onJoinChannel(ILiveStreamEngine engine, boolean success) {
                    if (success) {
                        engine.enableMirror(configInfo.getVideomirrormode() == 1);
                        streamInit = true;
                        onEntered(true);
                    }
                }
            });
        }

        joinChannel(host, classJoinInfo);

        if (chatModule) {
            chatViewModel.enterChatRoom();
        }

        if (doodleModule) {
            doodleViewModel.initDoodleService(app);
        }

        if (configInfo.isLightLevel()) {
            ApiManger.getInstance().signUpStudent(classJoinInfo);
        }

        // The result is stored on wcrContext; release() later reads its sign to decide whether to
        // upload logs.
        ApiManger.getInstance().getUploadInfo(classJoinInfo)
                .compose(RxUtils.io_main())
                .subscribe(new BaseSubscriber<UploadLogFileInfo>(app) {
                    @Override
                    public void onSuccess(UploadLogFileInfo uploadLogFileInfo) {
                        if (wcrContext != null) {
                            wcrContext.setUploadLogFileInfo(uploadLogFileInfo);
                        }
                    }
                });
        roomViewModel.getReplayDetail();
    }

    /**
     * Builds the id of the student's published stream. For AGORA, matched without regard to case,
     * it is just the user id and 1, so user "u7" gives "u7_1". Otherwise it is institution, class,
     * user and 1 joined by underscores: institution "12", class "c3" and user "u7" give
     * "12_c3_u7_1". Light-level rooms outside the 51 plan use the class UUID as the class part;
     * all other rooms use the real class id.
     */
    public static String generateStreamId(WcrContext wcrContext, String streamType) {
        Utils.checkNotNull(wcrContext);
        WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();
        RoomLevelConfigInfo configInfo = wcrContext.getRoomConfigInfo();
        String uuid = classJoinInfo.getUser().getUserId();
        String token = "";
        if ("AGORA".equalsIgnoreCase(streamType)) {
            return uuid + "_" + 1;
        }
        String instId = classJoinInfo.getClassInfo().getInstitutionID();
        String classId;
        if (configInfo.isLightLevel() && !wcrContext.isIs51plan()) {
            classId = classJoinInfo.getClassInfo().getClassUUID(); // 轻直播用uuid
        } else {
            classId = classJoinInfo.getClassInfo().getRealClassID();
        }
        // An empty or zero institution id is replaced by token. Integer.parseInt throws
        // NumberFormatException when the id is not a number, so this check depends on numeric ids.
        if (TextUtils.isEmpty(instId) || Integer.parseInt(instId) == 0) {
            instId = token;
        }
        return String.format(Locale.ENGLISH, "%s_%s_%s_%s", instId, classId, uuid, 1);
    }

    /**
     * Reports camera usability under 0 and microphone usability under 1. Each counts as usable
     * only when the permission is granted and DevicesUtils says the device can be used; the logTag
     * lines record both parts.
     */
    private void testDevice() {
        logTag("WcrLiveRoom", "testDevice --> CAMERA = " + (rxPermissions.isGranted(Manifest.permission.CAMERA) + " --- " + DevicesUtils.isCameraCanUse()));
        if (rxPermissions.isGranted(Manifest.permission.CAMERA) && DevicesUtils.isCameraCanUse()) {
            Reporter.getInstance().reportDevice(app, 0, true);
        } else {
            Reporter.getInstance().reportDevice(app, 0, false);
        }

        logTag("WcrLiveRoom", "testDevice --> RECORD_AUDIO = " + (rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO) + " --- " + DevicesUtils.isMicCanUse()));
        if (rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO) && DevicesUtils.isMicCanUse()) {
            Reporter.getInstance().reportDevice(app, 1, true);
        } else {
            Reporter.getInstance().reportDevice(app, 1, false);
        }
    }

    /**
     * Creates the ChannelService once per room and registers the listeners on it; later calls
     * reuse it. The view models must get the service before joinRoom so they are in place when the
     * first room messages arrive.
     */
    private void joinChannel(String channelHost, final WcrClassJoinInfo classJoinInfo) {
        if (channelService == null) {
            channelService = ChannelManager.getChannelService(channelHost);
            channelService.registerChannelListener(channelListener);
            channelService.registerEventListener("channel_notify", new ChannelService.EventListener() {
                @Override
                public void onEvent(String event) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(event);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LiveRoomManager.logger().e(LogManager.getErrorInfo(e));
                        loge("parse command error: %s", event);
                        return;
                    }

                    // Events are dispatched on their "api" field. An api other than join or
                    // forceexit is ignored, and optString yields an empty string when the field is
                    // missing, so such an event matches no case.
                    String cmd = jsonObject.optString("api");
                    switch (cmd) {
                        case "join":
                            handleJoinMsg(event);
                            break;
                        // A forced exit stops the stream first, marks the kick-out and tells
                        // listeners beforeLeave(1); leaveInner then quits the channel without
                        // sending a leave message.
                        case "forceexit":
                            if (mediaManager != null) {
                                mediaManager.streamLeave();
                            }
                            isKickOut = true;
                            if (listeners != null) {
                                for (Room.Listener l : listeners) {
                                    l.beforeLeave(1);
                                }
                            }
                            leaveInner();
                            break;
                    }

                }
            });
        }
        log("message channel begin join");
        // setupChannelService hands the channel to every view model, including documents, doodle,
        // users and messages. It checks each module flag itself.
        setupChannelService();
        channelService.joinRoom(joinInfo2ChannelInfo(classJoinInfo));
    }

    /**
     * Handles another participant's join. Outside large classes it answers with a join ack; small
     * and group classes also fetch that actor's award info. If the stream service named in the
     * message differs, ignoring case, from the one in use, the SDK is switched so this client can
     * play that stream.
     */
    private void handleJoinMsg(final String msg) {
        mStreamJoin = Json.get().toObject(msg, StreamJoin.class);
        if(!isLargeClass(wcrContext)) {  // 大班不回复
            sendJoinAck(mStreamJoin);
        }
        if (isSmallClass(wcrContext)) {
            if (roomViewModel != null) {
                roomViewModel.getAwardInfo(mStreamJoin.getActorId());
            }
        }
        if (isGroupClass(wcrContext)) {
            if (roomViewModel != null) {
                roomViewModel.getAwardInfo(mStreamJoin.getActorId());
            }
        }
        // A join message without a stream service is acknowledged and its award info requested,
        // but it causes no SDK switch.
        if (TextUtils.isEmpty(mStreamJoin.getStreamService())) {
            loge("receive join msg without stream type");
            return;
        }
        log("user join actorId:%s,streamType:%s,canTalk:%s",
                mStreamJoin.getActorId(),
                mStreamJoin.getStreamService(),
                mStreamJoin.getCanTalk());

        if (mediaManager != null) {
            // 如果当前流不是要发布的流, 就切换到正在进行的流的sdk,准备播放
            if (!mediaManager.getCurrentStreamType().equalsIgnoreCase(mStreamJoin.getStreamService())) {
                changeStreamSdk();
            }
        }
    }


    /**
     * Sends the ack only to the participant who joined, using the same fields as sendJoinMsg. In a
     * group class the group id is the class UUID, an underscore and the user's group id, so class
     * "c3" and group 5 give "c3_5".
     */
    private void sendJoinAck(StreamJoin join) {
        JoinAck joinAck = new JoinAck();
        joinAck.setApi("joinAck");
        joinAck.setActorId(classJoinInfo.getUser().getUserId());
        joinAck.setActorName(classJoinInfo.getUser().getUserName());
        joinAck.setActorType("student");
        joinAck.setAppId(classJoinInfo.getClassInfo().getInstitutionID());
        joinAck.setRoomId(classJoinInfo.getClassInfo().getClassUUID());
        joinAck.setVersion(1);
        if (classJoinInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_GROUP_CLASS) {
            // 小组课
            joinAck.setGroupId(classJoinInfo.getClassInfo().getClassUUID() + "_" + classJoinInfo.getUser().getGroup_id());
            joinAck.setGroupName(classJoinInfo.getUser().getGroup_name());
        }
        logTag("WcrLiveRoom", "sendJoinAck --> " + JSONUtils.getString(joinAck));
        channelService.sendDirectMessage(JSONUtils.getString(joinAck), join.getActorId(),
                messageResult -> log("join ack to %s send success", join.getActorId()));
    }

    /**
     * Resends the ack for the most recent join message; with no join received yet it does nothing.
     * destroy() removes it from mHandler and sets it to null.
     */
    public Runnable mDelaySendJoinAck = new Runnable() {
        @Override
        public void run() {
            if (mStreamJoin != null) {
                sendJoinAck(mStreamJoin);
            }
        }
    };

    /**
     * Switches the stream SDK to match the room, except when the context has been released or the
     * class is large. from is read before the switch so listeners are told both the old and the
     * new service once the new engine is ready, and mirroring is applied again on the new engine
     * after it joins.
     */
    private void changeStreamSdk() {
        if (wcrContext == null) {
            return;
        }
        if (isLargeClass(wcrContext)) { // 大班不切换
            return;
        }
        if (mediaManager != null) {
            final String from = mediaManager.getCurrentStreamType();
            mediaManager.changeStreamSdk(new MediaManager.SimpleCallback() {
                @Override
                public void beginChangeStream(String oldStreamService, String newStreamService) {
                    super.beginChangeStream(oldStreamService, newStreamService);
                    if (listeners != null) {
                        for (Room.Listener l : listeners) {
                            l.beginChangeStream(oldStreamService, newStreamService);
                        }
                    }
                }

                @Override
                public void onStreamEngine(ILiveStreamEngine engine, boolean success) {
                    if (success) {
                        setupStreamEngine(engine);
                        if (listeners != null) {
                            for (Room.Listener l : listeners) {
                                l.onChangeStreamed(from, engine.getStreamService());
                            }
                        }
                    } else {
                        loge("切换音视频sdk失败");
                    }
                }

                @Override
                public void onJoinChannel(ILiveStreamEngine engine, boolean success) {
                    super.onJoinChannel(engine, success);
                    if (wcrContext == null) {
                        return;
                    }
                    engine.enableMirror(wcrContext.getRoomConfigInfo().getVideomirrormode() == 1);
                }
            });
        }
    }

    public void setLargeClassPeopleCount(int largeClassPeopleCount) {
        this.largeClassPeopleCount = largeClassPeopleCount;
    }


    /**
     * Reacts to the message channel's life cycle: joining, reconnecting, disconnecting and leaving
     * update the room's flags and call the entry and leave paths.
     */
    public final ChannelService.Callback channelListener = new ChannelService.SimpleChannleListener() {

        @Override
        public void onJoinRoom(MessageResult messageResult) {
            super.onJoinRoom(messageResult);
            log("join room result %s", messageResult);
            // channelInit is set even when the join fails, so onEntered can still deliver code 1
            // once the stream half is done.
            channelInit = true;
            if (messageResult.getCode() == 0) {
                WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();
                // Only after a successful join is the join message sent, the join reported and the
                // network receiver registered, so none of this happens for a rejected join.
                sendJoinMsg(wcrContext.getClassJoinInfo());

                Reporter.getInstance().reportJoinRoomRet(app, 0, "");
                Reporter.getInstance().reportMediaDevice(app, wcrContext.getRoomConfigInfo().getStreamService());
                Reporter.getInstance().reportDevices(app, classJoinInfo.getUser().getUserId(), classJoinInfo.getClassInfo().getInstitutionID());

                registerNetworkState();
                onEntered(true);
            } else {
                log("join room fail %s", messageResult);
                Reporter.getInstance().reportJoinRoomRet(app, 1, messageResult.getMsg());
                onEntered(false);
            }
        }

        @Override
        public void onDestroyed() {
            super.onDestroyed();
            ChannelManager.destroy();
        }

        @Override
        public void onReconnect(int reconnectTimes) {
            super.onReconnect(reconnectTimes);
            log("channel reconnect count -> %s", reconnectTimes);
            // After a reconnect the SDK check runs again so this client follows the service the
            // room uses now.
            changeStreamSdk();
        }

        @Override
        public void onConnectError(MessageResult messageResult) {
            super.onConnectError(messageResult);
            loge("channel connect error -> %s", messageResult);
        }

        @Override
        public void onAuthenticate(MessageResult authResult) {
            super.onAuthenticate(authResult);
            log("authenticate result -> %s", authResult);
        }

        @Override
        public void onDisconnected() {
            super.onDisconnected();
            // Clearing channelInit here means a later onEntered call will not report entry until
            // the channel joins again.
            channelInit = false;
            log("channel disconnect");
        }

        /**
         * 退出房间
         */
        @Override
        public void onLeaveRoom(MessageResult messageResult) {
            super.onLeaveRoom(messageResult);

            log("leave room result -> %s", messageResult);
            final CompleteResult completeResult = new CompleteResult();

            if (messageResult.getCode() == 0) {
                completeResult.setCode(0);
            } else {
                completeResult.setCode(1);
            }

            channelLeaved = true;
            onChannelAndStreamLeft(true);
            if (leaveListener != null) {
                leaveListener.onComplete(completeResult);
            }

            if (listeners != null) {
                for (Room.Listener l : listeners) {
                    l.leaved(0, "user left");
                }
            }
        }
    };

    /**
     * Reports entry once both halves are done; whichever half finishes second triggers it, and its
     * isSuccess decides the code. Example: the stream joins first (streamInit true, channelInit
     * false, nothing happens); then the channel joins with code 0, so listeners get code 0.
     * Without MediaManager the stream half counts as done at once, so only the channel gates
     * entry.
     */
    private void onEntered(boolean isSuccess) {
        if (mediaManager == null) {
            streamInit = true;
        }
        if (streamInit && channelInit) {
            if (recordingViewModel != null) {
                recordingViewModel.setStreamEngineAvailable();
            }
            if (playingViewModel != null) {
                playingViewModel.setStreamEngineAvailable();
            }

            if (enterListener != null) {
                CompleteResult r = new CompleteResult();
                if (isSuccess) {
                    r.setCode(0);
                } else {
                    r.setCode(1);
                }
                enterListener.onComplete(r);
                // After entry, group classes load the group award info and small classes load the
                // award info for everyone; other class types load nothing here.
                if (wcrContext != null && roomViewModel != null) {
                    int classType = wcrContext.getClassJoinInfo().getClassInfo().getClasstype();
                    if (classType == WcrClassJoinInfo.ClassInfo.TYPE_GROUP_CLASS) { //小组
                        roomViewModel.getGroupAwardInfo();
                    } else if (classType == WcrClassJoinInfo.ClassInfo.TYPE_SMALL_CLASS) { //小班课
                        roomViewModel.getAllAwardInfo();
                    }

                }
            }
            if (listeners != null) {
                for (Room.Listener l : listeners) {
                    l.entered();
                }
            }
        }
    }

    /**
     * Completes leaving once both the channel is left and the stream is destroyed, then clears all
     * four flags so the room can be entered again. Without MediaManager the stream counts as
     * destroyed, so only the channel matters.
     */
    private void onChannelAndStreamLeft(boolean isSuccess) {
        if (mediaManager == null) {
            streamDestroyed = true;
        }
        if (streamDestroyed && channelLeaved) {
            streamDestroyed = false;
            channelLeaved = false;
            streamInit = false;
            channelInit = false;
            if (channelAndStreamLeaveListener != null) {
                CompleteResult r = new CompleteResult();
                if (isSuccess) {
                    r.setCode(0);
                } else {
                    r.setCode(1);
                }
                channelAndStreamLeaveListener.onComplete(r);
                channelAndStreamLeaveListener = null;
            }
        }
    }

    /**
     * recordingViewModel, mediaManager and playingViewModel are used without null checks and exist
     * only when streamModule was set at init, so the flag must not change after init.
     */
    private void setupChannelService() {
        if (streamModule) {
            recordingViewModel.setChannelService(channelService);
            mediaManager.setChannelService(channelService);
            playingViewModel.setChannelService(channelService);
        }
        if (documentModule) {
            documentViewModel.setChannelService(channelService);
        }
        if (doodleModule) {
            doodleViewModel.setChannelService(channelService);
        }

        userViewModel.setChannelService(channelService);
        messageViewModel.setChannelService(channelService);
        roomViewModel.setChannelService(channelService);

        streamTalkViewModel.setChannelService(channelService);

        roomKitViewModel.setChannelService(channelService);
    }

    /**
     * Sets the engine's room mode by class type; small and group classes get 1 and one-to-one gets
     * 0, while any other type leaves the mode unchanged. The engine is handed to the view models
     * only when the recording, playing and stream-talk view models all exist.
     */
    private void setupStreamEngine(ILiveStreamEngine streamEngine) {
        if (classJoinInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_SMALL_CLASS) {
            streamEngine.setRoomMode(1);  //小班
        } else if (classJoinInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_ONE_TO_ONE) {
            streamEngine.setRoomMode(0); //空中
        } else if (classJoinInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_GROUP_CLASS) {
            streamEngine.setRoomMode(1);  // 小组

        }
        if (recordingViewModel != null && playingViewModel != null && streamTalkViewModel != null) {
            recordingViewModel.setStreamEngine(streamEngine);
            playingViewModel.setStreamEngine(streamEngine);
            streamTalkViewModel.setStreamService(streamEngine.getStreamService());
        }

    }

    /**
     * 发布join event
     */
    private void sendJoinMsg(WcrClassJoinInfo classJoinInfo) {
        StreamJoin joinMsg = new StreamJoin();
        joinMsg.setApi("join");
        joinMsg.setActorId(classJoinInfo.getUser().getUserId());
        joinMsg.setActorName(classJoinInfo.getUser().getUserName());
        joinMsg.setActorType("student");
        joinMsg.setAppId(classJoinInfo.getClassInfo().getInstitutionID());
        joinMsg.setRoomId(classJoinInfo.getClassInfo().getClassUUID());
        joinMsg.setVersion(1);
        if (classJoinInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_GROUP_CLASS) {
            // 小组课
            joinMsg.setGroupId(classJoinInfo.getClassInfo().getClassUUID() + "_" + classJoinInfo.getUser().getGroup_id());
            joinMsg.setGroupName(classJoinInfo.getUser().getGroup_name());
        }
        logTag("WcrLiveRoom", "sendJoinMsg --> " + JSONUtils.getString(joinMsg));
        if (isLargeClass(wcrContext)) {
            String teacherId = classJoinInfo.getClassInfo().getTeacherID();
            channelService.sendDirectMessage(JSONUtils.getString(joinMsg), teacherId,
                    result -> log("broadcast join result %s", result));
        } else {
            channelService.sendBroadcast(JSONUtils.getString(joinMsg),
                    result -> log("broadcast join result %s", result));
        }
    }

    /**
     * Copies the join info into the UserInfo that ChannelService.joinRoom needs. Living is false
     * only when the class state is CLASS_OVER.
     */
    private UserInfo joinInfo2ChannelInfo(WcrClassJoinInfo classJoinInfo) {
        final UserInfo userInfo = new UserInfo();
        UserInfo.ClassInfo classInfo = new UserInfo.ClassInfo();

        userInfo.setUserToken(classJoinInfo.getUser().getUserToken());
        userInfo.setUserRole(classJoinInfo.getUser().getOriginalRole());
        userInfo.setUserId(classJoinInfo.getUser().getUserId());
        userInfo.setUserCode(classJoinInfo.getUser().getUserCode());
        userInfo.setUserName(classJoinInfo.getUser().getUserName());
        userInfo.setAvatar(classJoinInfo.getUser().getAvatar());
        userInfo.setPhoneNumber(classJoinInfo.getUser().getPhoneNumber());
        userInfo.setUserEmail(classJoinInfo.getUser().getUserEmail());
        userInfo.setIs51plan(is51plan);
        userInfo.setGroup_id(classJoinInfo.getUser().getGroup_id());
        userInfo.setGroup_name(classJoinInfo.getUser().getGroup_name());
        if(classJoinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_OVER){
            userInfo.setLiving(false);
        } else {
            userInfo.setLiving(true);
        }

        classInfo.setTeacherID(classJoinInfo.getClassInfo().getTeacherID());
        classInfo.setIsZhiboyun(classJoinInfo.getClassInfo().getIsZhiboyun());
        classInfo.setClassType(classJoinInfo.getClassInfo().getClasstype());
        classInfo.setClassID(classJoinInfo.getClassInfo().getRealClassID());
        classInfo.setClassTitle(classJoinInfo.getClassInfo().getClassTitle());
        classInfo.setCourseId(classJoinInfo.getClassInfo().getCourseId());
        classInfo.setTeacherName(classJoinInfo.getClassInfo().getTeacherName());
        classInfo.setInstitutionID(classJoinInfo.getClassInfo().getInstitutionID());
        // The inner institution id is taken from the room config, not from the class info, and is
        // set only when it is not empty.
        String innerInstId = wcrContext.getRoomConfigInfo().getInnerInstId();
        if(!TextUtils.isEmpty(innerInstId)){
            classInfo.setInnerInstId(innerInstId);
        }

        userInfo.setClassInfo(classInfo);
        return userInfo;
    }

    /**
     * 按类型返回对应的 ViewModel
     */
    @Override
    public <T extends ViewModel> T getViewModel(Class<T> clazz) {
        try {
            if (clazz == DocumentViewModel.class) {
                Utils.checkNotNull(documentViewModel);
                return (T) documentViewModel;
            }

            if (clazz == RecordingViewModel.class) {
                Utils.checkNotNull(recordingViewModel);
                return (T) recordingViewModel;
            }

            if (clazz == PlayingViewModel.class) {
                Utils.checkNotNull(playingViewModel);
                return (T) playingViewModel;
            }

            if (clazz == MessageViewModel.class) {
                Utils.checkNotNull(messageViewModel);
                return (T) messageViewModel;
            }

            if (clazz == OnlineUserViewModel.class) {
                Utils.checkNotNull(userViewModel);
                return (T) userViewModel;
            }

            if (clazz == RoomViewModel.class) {
                Utils.checkNotNull(roomViewModel);
                return (T) roomViewModel;
            }

            if (clazz == ChatViewModel.class) {
                Utils.checkNotNull(chatViewModel);
                return (T) chatViewModel;
            }
            if (clazz == DoodleViewModel.class) {
                Utils.checkNotNull(doodleViewModel);
                return (T) doodleViewModel;
            }
            if (clazz == StreamTalkViewModel.class) {
                Utils.checkNotNull(streamTalkViewModel);
                return (T) streamTalkViewModel;
            }

            if (clazz == RoomKitViewModel.class) {
                Utils.checkNotNull(roomKitViewModel);
                return (T) roomKitViewModel;
            }

            return null;
        } catch (Exception e) {
            loge("getViewModel 发生异常");
            return null;
        }
    }

    /**
     * 退出room
     */
    @Override
    public void leaveWithDestroyStream(CompleteListener listener) {
        channelAndStreamLeaveListener = listener;
        leave();
        if (mediaManager != null) {
            mediaManager.destroy(() -> {
                streamDestroyed = true;
                onChannelAndStreamLeft(true);
            });
        }
    }

    @Override
    public void leave() {
        leave(null);
    }

    @Override
    public void leave(CompleteListener listener) {


        if (listeners != null&&!isKickOut) {
            for (Room.Listener l : listeners) {
                l.beforeLeave(0);
            }
        }
        leaveListener = listener;
        if (streamModule) {
            // A stream still being published is removed and its stop is reported under the id
            // generateStreamId gives for the current stream type; an empty stream type skips the
            // report.
            if (recordingViewModel.isPublishing()) {
                recordingViewModel.removeStream();
                final String stopStreamType = mediaManager.getCurrentStreamType();
                if (!TextUtils.isEmpty(stopStreamType)) {
                    Reporter.getInstance().reportStopPublish(app, generateStreamId(wcrContext, stopStreamType), stopStreamType);
                }
            }
            if (mediaManager != null) {
                mediaManager.streamLeave();
            }
        }


        if (channelService != null) {
            sendLeaveMsg();
            channelService.leaveRoom();
        }

        if (chatViewModel != null) {
            chatViewModel.leaveRoom();
        }

        if (doodleViewModel != null) {
            doodleViewModel.release();
        }
        Reporter.getInstance().reportLeaveRoomEvent(app);
    }

    /**
     * Used after a forced exit. Unlike leave(), it does not remove the published stream, send a
     * leave message, release doodling or touch leaveListener, and it calls quitChannel instead of
     * leaveRoom.
     */
    private void leaveInner(){
        if (streamModule) {
            if (recordingViewModel.isPublishing()) {
                final String stopStreamType = mediaManager.getCurrentStreamType();
                if (!TextUtils.isEmpty(stopStreamType)) {
                    Reporter.getInstance().reportStopPublish(app, generateStreamId(wcrContext, stopStreamType), stopStreamType);
                }
            }
            if (mediaManager != null) {
                mediaManager.streamLeave();
            }
        }


        if (channelService != null) {
            channelService.quitChannel();
        }

        if (chatViewModel != null) {
            chatViewModel.leaveRoom();
        }

        Reporter.getInstance().reportLeaveRoomEvent(app);
    }

    /**
     * Uses the same large-class routing as sendJoinMsg: the teacher alone hears the leave in a
     * large class, and every other class gets a broadcast.
     */
    private void sendLeaveMsg() {
        LeaveMsg leaveMsg = new LeaveMsg();
        leaveMsg.setActorId(classJoinInfo.getUser().getUserId());
        leaveMsg.setAppId(classJoinInfo.getClassInfo().getInstitutionID());
        leaveMsg.setRoomId(classJoinInfo.getClassInfo().getClassUUID());
        leaveMsg.setVersion(1);
        if (isLargeClass(wcrContext)) {
            String teacherId = classJoinInfo.getClassInfo().getTeacherID();
            channelService.sendDirectMessage(JSONUtils.getString(leaveMsg), teacherId,
                    messageResult -> log("broadcast leave with result -> %s", messageResult));
        } else {
            channelService.sendBroadcast(JSONUtils.getString(leaveMsg),
                    messageResult -> log("broadcast leave with result -> %s", messageResult));
        }
    }

    /**
     * Disposes subscriptions, uploads logs when the upload settings carry sign 1, then clears the
     * context, the view models and the flags. The RTC log is uploaded only outside large classes.
     * wcrContext is read before it is cleared, and roomViewModel is destroyed before it is set to
     * null.
     */
    private void release() {
        if(compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        if (wcrContext.getUploadLogFileInfo() != null && wcrContext.getUploadLogFileInfo().getSign() == 1) {
            reportLogFile();
            if (!isLargeClass(wcrContext)) {
                reportRtcLogFile();
            }
        }

        LogManager.destroy();
        wcrContext = null;

        rxPermissions = null;
        recordingViewModel = null;
        playingViewModel = null;
        mediaManager = null;

        messageViewModel = null;
        userViewModel = null;
        doodleViewModel = null;
        chatViewModel = null;

        streamTalkViewModel = null;

        roomKitViewModel = null;

        roomViewModel.destroy();
        roomViewModel = null;
        isKickOut = false;
        channelInit = false;
        streamInit =false;
        ChannelReporter.destroy();
        if (app != null && receiver != null) {
            app.unregisterReceiver(receiver);
        }
    }

    @Override
    public WcrContext getWcrContext() {
        Utils.checkNotNull(wcrContext);
        return wcrContext;
    }

    @Override
    public void registerListener(Room.Listener listener) {
        if (listener != null) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(Room.Listener listener) {
        if (listeners != null && !listeners.isEmpty() && listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Updates both the field and the copy in wcrContext, so wcrContext must still exist; after
     * destroy() it has been cleared.
     */
    public void updateClassInfo(WcrClassJoinInfo info) {
        this.classJoinInfo = info;
        wcrContext.setClassJoinInfo(classJoinInfo);
    }

    //上传日志
    private void reportLogFile() {
        if (wcrContext.getClassJoinInfo() == null) return;
        WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();

        Intent intent = new Intent(app, UploadLogService.class);
        intent.putExtra("teacher_id", classJoinInfo.getClassInfo().getTeacherID());
        intent.putExtra("classid", classJoinInfo.getClassInfo().getRealClassID());
        intent.putExtra("inst_id", classJoinInfo.getClassInfo().getInstitutionID());
        intent.putExtra("user_id", classJoinInfo.getUser().getUserId());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            app.startForegroundService(intent);
        } else {
            app.startService(intent);
        }
    }

    // 上传支麦日志
    private void reportRtcLogFile() {
        if (wcrContext.getClassJoinInfo() == null) return;
        WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();

        String tmPath = StorageDirUtils.getAppFileDir(app) + File.separatorChar + "tv_futurecloud" + File.separatorChar + "tm";

        Intent intent = new Intent(app, UploadLoggerService.class);
        intent.putExtra("user_id", classJoinInfo.getUser().getUserId());
        intent.putExtra("classid", classJoinInfo.getClassInfo().getRealClassID());
        intent.putExtra("inst_id", classJoinInfo.getClassInfo().getInstitutionID());
        intent.putExtra("tm_path", tmPath);
        intent.putExtra("oss_url", Constants.URL.API_SERVER);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            app.startForegroundService(intent);
        } else {
            app.startService(intent);
        }
    }

    /**
     * Callbacks that touch listeners, such as the channel-host error in beginJoin, are posted
     * through MainThreadExecutor so they run on the main thread.
     */
    private void runOnUiThread(Runnable runnable) {
        MainThreadExecutor.getInstance().execute(runnable);
    }

    @Override
    public void destroy() {
        ChannelManager.destroy();
        if (chatViewModel != null) {
            chatViewModel.destroyChannel();
        }
        LiveStreamManager.instance.destroy();
        if (mediaManager != null) mediaManager.destroy();
        if (mHandler != null) {
            if (mDelaySendJoinAck != null) {
                mHandler.removeCallbacks(mDelaySendJoinAck);
                mDelaySendJoinAck = null;
            }
            mHandler = null;
        }
        release();
    }

    /**
     * Each class-type check reads the class type through wcrContext, so the context must still
     * hold the join info.
     */
    public static boolean isSmallClass(WcrContext wcrContext) {
        return wcrContext.getClassJoinInfo().getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_SMALL_CLASS;
    }

    public static boolean isGroupClass(WcrContext wcrContext) {
        return wcrContext.getClassJoinInfo().getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_GROUP_CLASS;
    }

    /**
     * Four class types count as large; large classes skip join acks and SDK switches, send join
     * and leave messages only to the teacher, and use the LianMai stream service.
     */
    public static boolean isLargeClass(WcrContext wcrContext) {
        int classType = wcrContext.getClassJoinInfo().getClassInfo().getClasstype();
        return classType == WcrClassJoinInfo.ClassInfo.TYPE_BIG_CLASS || classType == WcrClassJoinInfo.ClassInfo.TYPE_BIG_CLASS_2
                || classType == WcrClassJoinInfo.ClassInfo.TYPE_ONE_BIG_CLASS_PWD || classType == WcrClassJoinInfo.ClassInfo.TYPE_ONE_BIG_CLASS_TOKEN;
    }

    /**
     * Registers the network receiver once per room, on the first successful channel join; later
     * joins find receiver already set and return.
     */
    private void registerNetworkState() {
        if (receiver != null) {
            return;
        }
        receiver = new WifiStateReceiver(wcrContext);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        app.registerReceiver(receiver, filter);
    }
}
