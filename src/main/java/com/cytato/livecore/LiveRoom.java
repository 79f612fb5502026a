/*
 * Runs a student's session in a live class room. enterRoom checks permissions, fetches a
 * message-channel host, then creates or reuses a live stream engine configured from room config
 * before joining the message channel. When that join succeeds, the engine joins its own channel
 * and a join message is broadcast. ChannelListener parses incoming commands and routes them to the
 * view models, while liveStreamCallBack feeds stream quality figures into QualityStateManager and
 * re-announces the stream after each publish. Nearly every method reads join info and room config
 * from wcrContext, so enterRoom must come first; teardown goes through destroy or through
 * destroyWithCallback, which waits for both the channel and the engine.
 */
package com.cytato.livecore;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cytato.commonutils.json.JSONUtils;
import com.cytato.commonutils.network.ApiException;
import com.cytato.commonutils.network.BaseSubscriber;
import com.cytato.livecore.listener.RoomStateListener;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.StreamAdd;
import com.cytato.livecore.model.StreamJoin;
import com.cytato.livecore.model.StreamRemove;
import com.cytato.livecore.model.UpdateStreamDeviceStatus;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.ApiManger;
import com.cytato.livecore.network.QualityStateManager;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.receiver.WifiStateReceiver;
import com.cytato.livecore.service.UploadLogService;
import com.cytato.livecore.viewmodel.OnlineUserVM;
import com.cytato.livecore.viewmodel.RoomVM;
import com.cytato.livecore.viewmodel.StreamVM;
import com.cytato.livecore.viewmodel.UserOfflineVM;
import com.cytato.livecore.viewmodel.UserStateVM;
import com.cytato.livestream.SDKConfig;
import com.cytato.livestream.SDKType;
import com.cytato.livestream.engine.AbstractLiveStreamEngine;
import com.cytato.livestream.entity.LiveStreamQuality;
import com.cytato.livestream.interfaces.IEngineDestroyCallBack;
import com.cytato.livestream.interfaces.IGetLiveStreamEngineListener;
import com.cytato.livestream.interfaces.ILiveStreamCallBack;
import com.cytato.livestream.interfaces.ILiveStreamChangeCallback;
import com.cytato.livestream.interfaces.ILiveStreamEngine;
import com.cytato.livestream.manager.LiveStreamManager;
import com.cytato.logger.log.LogManager;
import com.cytato.msgchannel.ChannelManager;
import com.cytato.msgchannel.ChannelService;
import com.cytato.msgchannel.model.MessageResult;
import com.cytato.msgchannel.model.StreamMessage;
import com.cytato.msgchannel.model.UserInfo;
import com.cytato.msgchannel.report.ChannelReporter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A shared instance is kept in instance by the getInstance overloads using double-checked locking.
 * destroy and destroyCallback reset it to null, and release leaves this object with wcrContext
 * null and scheduleTask shut down for good, so the next getInstance builds a fresh room.
 */
@Deprecated
public class LiveRoom {
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * object to other threads.
     */
    public static volatile LiveRoom instance;

    /**
     * Holds the application context taken from the Activity or Fragment passed in, so the
     * long-lived room keeps no reference to a UI component.
     */
    public Application app;

    /**
     * Set by onReconnect and read by leaveRoom and its removeStream callback, which then rejoin
     * through beginJoin instead of reporting a final leave; both clear it before rejoining.
     */
    public boolean isReconnect;

    /**
     * Set when the message channel reports onDestroyed; destroyCallback finishes teardown only
     * once this and streamDestroyed are both true, then resets both.
     */
    public boolean channelDestroyed;

    /**
     * Set from the engine's destroy callback in destroyWithCallback; it is the second condition
     * checked by destroyCallback.
     */
    public boolean streamDestroyed;

    /**
     * 音视频SDK类型
     */
    public String curStreamService;

    /**
     * Created and registered in registerNetworkState after a successful channel join; release
     * unregisters it only when it is non-null, so a room that never joined skips that step.
     */
    public WifiStateReceiver receiver;
    /**
     * 用于申请动态权限
     */
    public RxPermissions rxPermissions;

    /**
     * Receives integer state codes from many callbacks; every call site checks it for null, so
     * leaving it unset is allowed.
     */
    public                          RoomStateListener       roomStateListener;
    /**
     * Registered for "channel_notify" events when the channel service is first created; release
     * sets it to null.
     */
    public ChannelListener          channelEventListener;
    /**
     * Collects the permission and API subscriptions so release can dispose them all at once; an
     * RxJava CompositeDisposable that is already disposed also disposes anything added to it
     * later.
     */
    public CompositeDisposable compositeDisposable;
    /**
     * Created lazily in joinChannel on the first successful host lookup and reused afterwards; the
     * send methods and leaveRoom dereference it, so they need a prior join.
     */
    public ChannelService           channelService;
    /**
     * Null until getLiveStreamEngine creates it; during an SDK switch it keeps the old engine
     * until changeCallback swaps in the new one.
     */
    public ILiveStreamEngine        liveStreamEngine;
    /**
     * A single worker thread runs the periodic quality report; its shutdown in stopReportNetState
     * is permanent, so a later startReportNetState returns without scheduling.
     */
    public ScheduledExecutorService scheduleTask;

    /**
     * All five view models are created in init with the application context and receive parsed
     * channel commands or room state changes from this class.
     */
    public StreamVM       streamVM;
    public RoomVM         roomVM;
    public UserOfflineVM  userOfflineVM;
    public UserStateVM    userStateVM;
    public OnlineUserVM   onlineUserVM;
    /**
     * Replaced with a fresh WcrContext by init and set to null by release, after which the methods
     * that read join info would throw.
     */
    public WcrContext     wcrContext;
    /**
     * Read by generateStreamID on every call and copied into the channel UserInfo at join time, so
     * changing it affects later stream ids and the next join.
     */
    public boolean        is51plan;
    /**
     * Holds the stream id from the most recent addStreamInner; leaveRoom broadcasts a removeStream
     * only when it is non-empty.
     */
    public String         wcrStreamUrl;

    /**
     * When false, updateDeviceStatus sends to the class teacher id directly, overriding any target
     * the caller passed.
     */
    public boolean isStreamBroadcast = true;

    /**
     * 设备流类型
     */
    public static final int VIDEO = 1;
    /**
     * updateDeviceStatus maps VIDEO to "1" and every other value, AUDIO included, to "2".
     */
    public static final int AUDIO = 2;

    /**
     * The three service names are lowercase; initStreamConfig matches them exactly, so any other
     * spelling or casing falls into the ZEGO branch there, while getLiveStreamEngine uppercases
     * the name for SDKType.valueOf.
     */
    public static final String AGORA = "agora";
    public static final String RTC = "rtc";
    public static final String ZEGO = "zego";

    /**
     * Registered once through LiveStreamManager.changeOnceCall during an SDK switch. When the new
     * engine is ready, it becomes liveStreamEngine and gets liveStreamCallBack back, because
     * streamLeave removed every callback. It then joins the stream channel with the class UUID and
     * user, and resumes the video play that streamLeave paused.
     */
    public ILiveStreamChangeCallback changeCallback = new ILiveStreamChangeCallback() {
        @Override
        public void onChanged(ILiveStreamEngine streamEngine) {
            log("音视频切换到 %s 成功", curStreamService);
            WcrClassJoinInfo joinInfo = wcrContext.getClassJoinInfo();
            liveStreamEngine = streamEngine;
            liveStreamEngine.addLiveStreamCallBack(liveStreamCallBack);
            liveStreamEngine.joinChannel(joinInfo.getClassInfo().getClassUUID(), joinInfo.getUser().getUserId(), joinInfo.getUser().getUserName());
            liveStreamEngine.pauseAllVideoPlay(false);
        }
    };

    /**
     * Only a FragmentActivity gets an RxPermissions helper; with any other Context rxPermissions
     * stays null and enterRoom joins without asking for permissions.
     */
    public LiveRoom(@NonNull Context context) {
        this.app = (Application) context.getApplicationContext();
        init(context);
        if (context instanceof FragmentActivity) {
            rxPermissions = new RxPermissions((FragmentActivity) context);
        }
    }

    /**
     * Shared by both constructors; it touches neither app nor rxPermissions, so each constructor
     * may set those before or after calling it.
     */
    private void init(@NonNull Context context) {
        scheduleTask = new ScheduledThreadPoolExecutor(1, Executors.defaultThreadFactory());
        channelEventListener = new ChannelListener();
        compositeDisposable = new CompositeDisposable();

        streamVM = new StreamVM(app);
        userStateVM = new UserStateVM(app);
        roomVM = new RoomVM(app);
        onlineUserVM = new OnlineUserVM(app);
        userOfflineVM = new UserOfflineVM(app);
        wcrContext = new WcrContext();
    }

    /**
     * The fragment is used only when no instance exists yet; later calls return the existing room
     * with the RxPermissions it was built with, whatever fragment they pass.
     */
    public static LiveRoom getInstance(Fragment fragment) {
        if (instance == null) {
            synchronized (LiveRoom.class) {
                if (instance == null) {
                    instance = new LiveRoom(fragment);
                }
            }
        }
        return instance;
    }

    /**
     * The fragment must be attached, since requireNonNull throws NullPointerException when
     * getContext returns null.
     */
    public LiveRoom(@NonNull Fragment fragment) {
        this.app = (Application) Objects.requireNonNull(fragment.getContext())
                .getApplicationContext();
        rxPermissions = new RxPermissions(fragment);
        init(fragment.getContext());
    }

    /**
     * Same lazy creation as the Fragment overload; the context matters only on the first call.
     */
    public static LiveRoom getInstance(Context context) {
        if (instance == null) {
            synchronized (LiveRoom.class) {
                if (instance == null) {
                    instance = new LiveRoom(context);
                }
            }
        }
        return instance;
    }

    public void setRoomStateListener(RoomStateListener listener) {
        this.roomStateListener = listener;
    }

    /**
     * Each "channel_notify" payload is parsed as JSON, and a malformed payload is logged and
     * dropped. The "api" name is then mapped to a StreamType, and unknown names are ignored. The
     * second switch dispatches stream and class commands to streamVM, user state to userStateVM
     * and online counts to onlineUserVM; other recognised types take no action here.
     */
    public class ChannelListener implements ChannelService.EventListener {

        /**
         * Private, so only LiveRoom creates the single listener in init.
         */
        private ChannelListener() {}

        @Override
        public void onEvent(String cmd) {
            JSONObject obj;
            try {
                obj = new JSONObject(cmd);
            } catch (JSONException e) {
                e.printStackTrace();
                LiveRoomManager.logger().e(LogManager.getErrorInfo(e));
                LiveRoomManager.logger().e("parse command error: %s", cmd);
                return;
            }
            StreamType streamType = null;
            // optString yields an empty string when "api" is absent, which matches no case, so
            // streamType stays null and the command is dropped.
            String api = obj.optString("api");
            switch (api) {
                case "join":
                    streamType = StreamType.JOIN;
                    break;
                case "addStream":
                    streamType = StreamType.ADD_STREAM;
                    break;
                case "removeStream":
                    streamType = StreamType.REMOVE_STREAM;
                    break;
                case "muteVideo":
                    streamType = StreamType.MUTE_VIDEO;
                    break;
                case "muteAudio":
                    streamType = StreamType.MUTE_AUDIO;
                    break;
                case "updateStreamDeviceStatus":
                    streamType = StreamType.UPDATE_DEVICE;
                    break;
                case "teacherstate":
                    streamType = StreamType.TEACHER_STATE;
                    break;
                case "zego_publishStream":
                    streamType = StreamType.ZEGO_SENT;
                    break;
                case "startclass":
                    streamType = StreamType.START_CLASS;
                    break;
                case "endclass":
                    streamType = StreamType.END_CLASS;
                    break;
                case "forceexit":
                    streamType = StreamType.FORCE_QUIT;
                    break;
                case "changeStream":
                    streamType = StreamType.CHANGE_STREAM;
                    break;
                case "onlineTest":
                    streamType = StreamType.ONLINE_TEST;
                    break;
                case "onlineDoc":
                    streamType = StreamType.ONLINE_DOC;
                    break;
                case "onlinecount":
                    streamType = StreamType.ONLINE_COUNT;
                    break;
                case "authorizeStream":
                    streamType = StreamType.AUTHORIZE_STREAM;
                    break;
                case "userState":
                    streamType = StreamType.USER_STATE;
                    break;
                case "setScribbleColor":
                    streamType = StreamType.COLOR_CHANGED;
                    break;
            }
            // 未知指令不处理
            if (streamType == null) {
                return;
            }
            switch (streamType) {
                case JOIN:
                case UPDATE_DEVICE:
                case ADD_STREAM:
                case REMOVE_STREAM:
                case MUTE_VIDEO:
                case MUTE_AUDIO:
                case TEACHER_STATE:
                case ZEGO_SENT:
                case START_CLASS:
                case END_CLASS:
                case FORCE_QUIT:
                    // The whole parsed object goes to streamVM, and the listener then gets code 8
                    // for every command in this group.
                    streamVM.processCmd(obj);
                    if (roomStateListener != null) {
                        roomStateListener.onState(8);
                    }
                    break;
                case USER_STATE:
                    userStateVM.processCmd(obj);
                    break;
                case ONLINE_COUNT:
                    onlineUserVM.processCmd(obj);
                    break;
            }
        }
    }

    /**
     * Each constant carries a numeric code exposed by getType; the dispatch in ChannelListener
     * switches on the constants themselves, not on these codes.
     */
    private enum StreamType {
        JOIN(1), // 进入房间
        ADD_STREAM(2), // 添加流
        REMOVE_STREAM(3), // 移除流
        MUTE_VIDEO(4), // 视频静音状态
        MUTE_AUDIO(5), // 音频静音状态
        UPDATE_DEVICE(6), //音视频设备状态
        TEACHER_STATE(7), // 老师状态
        ZEGO_SENT(8), // 指令：zego发布流
        START_CLASS(9),
        END_CLASS(10),
        FORCE_QUIT(11), // 强制退出
        CHANGE_STREAM(12), // 切换音视频SDK
        ONLINE_TEST(13), // 课堂测试 停止/开启 测试
        ONLINE_DOC(0),
        AUTHORIZE_STREAM(14), // 授权会议流
        USER_STATE(16), // 用户状态
        ONLINE_COUNT(15), // 在线人数
        COLOR_CHANGED(17), // 画笔颜色改变
        ;

        private int type;

        StreamType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }


    /**
     * 进入房间
     */
    public void enterRoom(@NonNull Context context, @NonNull WcrClassJoinInfo joinInfo, @Nullable RoomStateListener listener) {
        // A null listener keeps whatever listener was set earlier rather than clearing it.
        if (listener != null) {
            this.roomStateListener = listener;
        }
        enterRoom(context, joinInfo);

    }

    /**
     * Reports the join attempt, then asks for storage, camera and microphone permissions when an
     * RxPermissions helper exists; without one it joins straight away.
     */
    public void enterRoom(@NonNull Context context, @NonNull WcrClassJoinInfo joinInfo) {
        log("begin join room with -> %s", joinInfo.toString());
        Reporter.getInstance().setJoinInfo(joinInfo);
        Reporter.getInstance().reportJoinRoom(context, joinInfo.getUser().getUserId(), joinInfo.getClassInfo().getClassUUID(), joinInfo.getClassInfo().getInstitutionID());
        String[] params = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO};
        if (rxPermissions == null) {
            beginJoin(context, joinInfo);
            return;
        }
        // RxPermissions emits a single Boolean that is true only if every requested permission was
        // granted. beginJoin runs either way, and a denial only adds state 4 after the join has
        // started.
        Disposable disposable = rxPermissions.request(params)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        beginJoin(context, joinInfo);
                        if (!aBoolean) {
                            log("permission denied");
                            if (roomStateListener != null) {
                                roomStateListener.onState(4);
                            }
                        }

                    }
                });
        // Tracked so that release disposes it, which drops a permission result still pending at
        // teardown.
        compositeDisposable.add(disposable);
    }

    /**
     * Also used to rejoin after a reconnect. It looks up the message-channel host, and on success
     * it gets the engine ready before joinChannel, because onJoinRoom calls
     * liveStreamEngine.joinChannel. With no engine yet, one is created with a null listener, which
     * is allowed only on that creation path. An existing engine instead gets liveStreamCallBack
     * re-added, since streamLeave removed all callbacks before a rejoin.
     */
    private void beginJoin(@NonNull Context context, @NonNull WcrClassJoinInfo joinInfo) {
            Reporter.getInstance().reportCloudInit(context, "1");
            Disposable disposable = ApiManger.getInstance().getChannel(joinInfo, wcrContext)
                    .subscribeWith(new BaseSubscriber<String>(context) {
                        @Override
                        public void onSuccess(String channelHost) {
                            Reporter.getInstance().reportCloudInitRet(context, "0");
                            log("get message channel host -> %s", channelHost);
                            wcrContext.setChannelHost(channelHost);
                            // Room config must already be in wcrContext here; a null value makes
                            // getStreamService throw.
                            RoomLevelConfigInfo levelConfigInfo = wcrContext.getRoomConfigInfo();
                            if (liveStreamEngine == null) {
                                getLiveStreamEngine(levelConfigInfo.getStreamService(), null);
                            } else {
                                liveStreamEngine.addLiveStreamCallBack(liveStreamCallBack);
                            }
                            // The student stream id is set on each successful lookup so quality
                            // reports use the current room and user.
                            QualityStateManager.getInstance().setStudentStreamId(generateStreamID());
                            if (roomStateListener != null) {
                                roomStateListener.onState(0);
                            }
                            joinChannel(channelHost, joinInfo);
                            // Called on every successful lookup, each call scheduling a 30-second
                            // report task unless the executor is shut down.
                            startReportNetState();
                        }

                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            Reporter.getInstance().reportCloudInitRet(context, "1");
                        }
                    });
            compositeDisposable.add(disposable);
    }


    /**
     * 生成推流ID
     */
    public String generateStreamID() {
        // Builds instId_classId_userId_1 and needs both join info and room config in wcrContext.
        // For example, institution "12", a light-level room outside 51plan with UUID "abc", and
        // user "u7" give "12_abc_u7_1". Any other room uses the real class id in the middle
        // instead.
        WcrClassJoinInfo joinInfo = wcrContext.getClassJoinInfo();
        RoomLevelConfigInfo roomConfigInfo = wcrContext.getRoomConfigInfo();
        String userId = joinInfo.getUser().getUserId();
        String instId = joinInfo.getClassInfo().getInstitutionID();
        String classId;
        // 轻直播（非51plan）使用 classUUID，否则使用真实 classID

        if (roomConfigInfo.isLightLevel() && !is51plan) {
            classId = joinInfo.getClassInfo().getClassUUID();
        } else {
            classId = joinInfo.getClassInfo().getRealClassID();
        }
        return String.format(Locale.ENGLISH, "%s_%s_%s_1", instId, classId, userId);
    }


    /**
     * 发送进入房间的 “addStream” 消息
     */
    public void addStream(String streamService) {
        // Returns silently when no join info exists; a present join info still needs
        // channelService to have been created.
        if (wcrContext.getClassJoinInfo() == null) {
            return;
        }
        addStreamInner(streamService, null);
    }

    /**
     * Uses curStreamService, which stays null until the first onLoginChannelSuccess, in which case
     * the message carries no stream service.
     */
    public void sendAddStreamToTarget(String target) {
        addStreamInner(curStreamService, target);
    }

    /**
     * Builds and sends the addStream message. The stream id comes from generateStreamID, except
     * for the AGORA service, which uses the user id plus "_1", e.g. "u7_1". Actor name is set only
     * when non-empty, the service name is lowercased, and an empty institution id becomes appId
     * "0". An empty target broadcasts; otherwise the message goes directly to that user, and the
     * results are only logged.
     */
    private void addStreamInner(String streamService, @Nullable String targetId) {
        String streamId;
        WcrClassJoinInfo joinInfo = wcrContext.getClassJoinInfo();
        String roomId = joinInfo.getClassInfo().getClassUUID();
        String actorId = joinInfo.getUser().getUserId();
        streamId = generateStreamID();
        if (AGORA.equalsIgnoreCase(streamService)) {
            streamId = actorId + "_1";
        }
        // Recorded before sending so that leaveRoom can later remove the same stream id.
        wcrStreamUrl = streamId;
        StreamAdd stream = new StreamAdd();
        stream.setApi("addStream");
        stream.setRoomId(roomId);
        stream.setActorId(actorId);
        stream.setStreamUrl(streamId);
        stream.setPlayMode("2");
        stream.setActorType("student");
        if (!TextUtils.isEmpty(joinInfo.getUser()
                .getUserName())) {
            stream.setActorName(joinInfo.getUser()
                    .getUserName());
        }
        stream.setStreamType(3);
        if (!TextUtils.isEmpty(streamService)) {
            stream.setStreamService(streamService.toLowerCase());
        }
        if (!TextUtils.isEmpty(joinInfo.getClassInfo().getInstitutionID())) {
            stream.setAppId(joinInfo.getClassInfo().getInstitutionID());
        } else {
            stream.setAppId("0");
        }
        stream.setVersion(1);
        String cmd = JSONUtils.getString(stream);
        log("addStreamInner info -> %s", cmd);
        if (TextUtils.isEmpty(targetId)) {
            channelService.sendBroadcast(cmd, new StreamMessage.Callback() {
                @Override
                public void call(MessageResult result) {
                    log("broadcast sendAddStream---> %s", result);
                }
            });
        }else{
            channelService.sendDirectMessage(cmd, targetId, new StreamMessage.Callback() {
                @Override
                public void call(MessageResult result) {
                    log("direct sendAddStream---> %s", result);
                }
            });
        }
    }

    /**
     * Broadcasts unless isStreamBroadcast is false, which redirects the message to the teacher.
     */
    public void updateDeviceStatus(int streamType, boolean open){
        updateDeviceStatus(streamType, open, null);
    }

    /**
     * The stream url is always generateStreamID; type is "1" for VIDEO and "2" for anything else,
     * status "1" for open and "2" for closed, and appId falls back to "0" when the institution id
     * is empty.
     */
    public void updateDeviceStatus(int streamType, boolean open, String targetId){
        WcrClassJoinInfo joinInfo = wcrContext.getClassJoinInfo();
        UpdateStreamDeviceStatus deviceStatus = new UpdateStreamDeviceStatus();
        deviceStatus.setActorId(joinInfo.getUser().getUserId());
        if(!TextUtils.isEmpty(joinInfo.getClassInfo().getInstitutionID())){
            deviceStatus.setAppId(joinInfo.getClassInfo().getInstitutionID());
        }else{
            deviceStatus.setAppId("0");
        }
        deviceStatus.setRoomId(joinInfo.getClassInfo().getClassUUID());
        deviceStatus.setStreamUrl(generateStreamID());
        deviceStatus.setVersion(1);
        deviceStatus.setStreamType(streamType == VIDEO ? "1" : "2");
        deviceStatus.setStatus(open ? "1" : "2");
         // This overrides any caller-supplied target, so with broadcasting off every device update
         // goes to the teacher.
         if(!isStreamBroadcast){
             targetId = joinInfo.getClassInfo().getTeacherID();
         }

        log("update device status -> %s", deviceStatus.toString());
        if (TextUtils.isEmpty(targetId)) {
            channelService.sendBroadcast(JSONUtils.getString(deviceStatus), new StreamMessage.Callback() {
                @Override
                public void call(MessageResult result) {
                    log("broadcast updateStreamDeviceStatus---> %s", result);
                }
            });
        }else{
            channelService.sendDirectMessage(JSONUtils.getString(deviceStatus), targetId, new StreamMessage.Callback() {
                @Override
                public void call(MessageResult result) {
                    log("direct updateStreamDeviceStatus---> %s", result);
                }
            });
        }
    }

    /**
     * Fetches fresh room config, stores it in wcrContext, then asks getLiveStreamEngine for the
     * configured service. The result reaches the caller only through the listener, which must be
     * non-null once an engine exists, or getLiveStreamEngine throws inside onSuccess.
     */
    public void changeStreamSdk(IGetLiveStreamEngineListener listener) {
        WcrClassJoinInfo joinInfo = wcrContext.getClassJoinInfo();
        Disposable disposable = ApiManger.getInstance().getRoomConfig(joinInfo)
                .subscribeWith(new BaseSubscriber<RoomLevelConfigInfo>(app) {
                    @Override
                    public void onSuccess(RoomLevelConfigInfo levelConfigInfo) {
                        wcrContext.setRoomConfigInfo(levelConfigInfo);
                        getLiveStreamEngine(levelConfigInfo.getStreamService(), listener);

                    }
                });
        compositeDisposable.add(disposable);
    }


    /**
     * Returns null until an engine has been created.
     */
    @Nullable
    public ILiveStreamEngine getLiveStreamEngine() {
        return liveStreamEngine;
    }

    /**
     * @param listener 当切换音视频SDK 时，必须传入该参数
     */
    public ILiveStreamEngine getLiveStreamEngine(String streamService, @Nullable IGetLiveStreamEngineListener listener) {
        if (liveStreamEngine != null) {
            WcrClassJoinInfo joinInfo = wcrContext.getClassJoinInfo();
            if (joinInfo == null) {
                throw new NullPointerException(
                        "class join info is null, should enter room first");
            }
            if (listener == null) {
                throw new NullPointerException(
                        "IGetLiveStreamEngineListener should not be null");
            }
            // curStreamService is null before the first stream login, and equalsIgnoreCase(null)
            // is false, so that case always takes the switch path.
            if (streamService.equalsIgnoreCase(curStreamService)) {
                listener.onGetSuccess(liveStreamEngine);
                return liveStreamEngine;
            }
            Reporter.getInstance().reportChangeStreamSDK(app, curStreamService, streamService);
            log("开始切换音视频SDK从 %s 到 %s", curStreamService, streamService);
            // Stops and detaches the current engine before configuring the new one, so the old one
            // neither publishes nor calls back during the switch.
            streamLeave();
            initStreamConfig(streamService);
            LiveStreamManager.instance.changeOnceCall(changeCallback);
            LiveStreamManager.instance.getLiveStreamEngine(app,
                    SDKType.valueOf(streamService.toUpperCase()), listener);
        } else {
            initStreamConfig(streamService);
            liveStreamEngine = LiveStreamManager.instance.getLiveStreamEngine(app,
                    SDKType.valueOf(streamService.toUpperCase()));
            liveStreamEngine.addLiveStreamCallBack(liveStreamCallBack);
            Reporter.getInstance().reportAvJoinRet(app, "av_join", streamService);
            Reporter.getInstance().reportMediaDevice(app, streamService);
            Reporter.getInstance().reportCommonOpt(app, "av_init", curStreamService);
        }
        // Runs on both paths, so quality reports are tagged with the requested service even before
        // the switch completes.
        QualityStateManager.getInstance().setSdkType(streamService);
        return liveStreamEngine;
    }

    /**
     * Writes the room's video settings into the static SDKConfig fields that the engine reads when
     * it is created. Resolutions are "W*H" strings split on a literal asterisk, which needs
     * escaping in a regex: "640*480" gives {640, 480}. A missing part or a non-numeric value
     * throws ArrayIndexOutOfBoundsException or NumberFormatException, as do non-numeric fps and
     * bitrate strings.
     */
    private void initStreamConfig(String streamService) {
        RoomLevelConfigInfo levelConfigInfo = wcrContext.getRoomConfigInfo();
        if (levelConfigInfo == null) {
            throw new NullPointerException(
                    "you should first enter room");
        }
        String[] previewResolution = levelConfigInfo.getPreviewResolution().split("\\*");
        String[] encodeResolution = levelConfigInfo.getEncodedResolution().split("\\*");
        SDKConfig.previewResolution = new int[]{Integer.parseInt(previewResolution[0]),
                Integer.parseInt(previewResolution[1])};
        SDKConfig.encodeResolution = new int[]{Integer.parseInt(encodeResolution[0]),
                Integer.parseInt(encodeResolution[1])};
        SDKConfig.preViewFrameRate = Integer.valueOf(levelConfigInfo.getPreviewCaptureFps());
        SDKConfig.captureFps = Integer.valueOf(levelConfigInfo.getCaptureFps());
        SDKConfig.preViewVideoBitrate = Integer.valueOf(levelConfigInfo.getPreviewCaptureBitrate());
        SDKConfig.captureVideoBitrate = Integer.valueOf(levelConfigInfo.getCaptureBitrate());
        // The RTC branch also reads join info for the user id and class UUID, so join info must be
        // present for that service.
        switch (streamService) {
            case AGORA:
                // agora 只使用上面的通用配置
                break;
            case RTC:
                SDKConfig.RTCSDKConfig.appID = levelConfigInfo.getStreamSdkAppId();
                SDKConfig.RTCSDKConfig.userId = wcrContext.getClassJoinInfo().getUser().getUserId();
                SDKConfig.RTCSDKConfig.configId = wcrContext.getClassJoinInfo().getClassInfo().getClassUUID();
                break;
            case ZEGO:
            default:
                SDKConfig.ZegoSDKConfig.appID = levelConfigInfo.getStreamSdkAppId();
                SDKConfig.ZegoSDKConfig.signKey = levelConfigInfo.getStreamSdkSignKey();
                SDKConfig.ZegoSDKConfig.businessType = levelConfigInfo.getStreamSdkBusinessType();
                break;
        }
    }

    /**
     * An empty wcrStreamUrl means no stream was announced, so it leaves the message channel
     * directly, and on a reconnect it stops the engine and rejoins at once. Otherwise it stops the
     * engine, broadcasts removeStream for the recorded id, and in that callback either rejoins or
     * reports the final leave with room state 4 and listener state 6.
     */
    public void leaveRoom() {
        if (TextUtils.isEmpty(wcrStreamUrl)) {
            channelService.leaveRoom();
            if (isReconnect) {
                isReconnect = false;
                // streamLeave runs before beginJoin so that beginJoin re-adds liveStreamCallBack
                // to an engine that has no callbacks left.
                streamLeave();
                beginJoin(app, wcrContext.getClassJoinInfo());
            }
        } else {
            StreamRemove stream = new StreamRemove();
            stream.setApi("removeStream");
            stream.setStreamUrl(wcrStreamUrl);
            String cmd = JSONUtils.getString(stream);
            // 停止流操作
            streamLeave();
            log("begin leave room");
            // 发送退出消息
            channelService.sendBroadcast(cmd, new StreamMessage.Callback() {
                @Override
                public void call(MessageResult result) {
                    log("remove stream result -> %s", result);
                    if (isReconnect) {
                        isReconnect = false;
                        beginJoin(app, wcrContext.getClassJoinInfo());
                    } else {
                        roomVM.changeState(4);
                        if (roomStateListener != null) {
                            roomStateListener.onState(6);
                        }
                    }

                }
            });
        }


    }

    /**
     * Takes effect on the next updateDeviceStatus call.
     */
    public void setStreamBroadcast(boolean streamBroadcast) {
        this.isStreamBroadcast = streamBroadcast;
    }

    /**
     * Tears down at once without waiting for callbacks: it destroys the channel manager, the
     * engine and the stream manager, runs release, and clears the shared instance.
     */
    public void destroy() {
        ChannelManager.destroy();
        if (liveStreamEngine != null) {
            liveStreamEngine.destroy(null);
        }
        LiveStreamManager.instance.destroy();
        release();
        instance = null;

    }

    /**
     * Asynchronous teardown that needs channelService and liveStreamEngine to be non-null.
     * quitChannel should lead to onDestroyed setting channelDestroyed, and the engine callback
     * sets streamDestroyed; whichever arrives second completes destroyCallback. release runs
     * straight away, so wcrContext is already null while these callbacks are pending.
     */
    public void destroyWithCallback() {
        channelService.quitChannel();
        release();
        liveStreamEngine.destroy(new IEngineDestroyCallBack() {
            @Override
            public void destroySuccess() {
                streamDestroyed = true;
                destroyCallback();
            }
        });
    }

    /**
     * Stops recording, preview, publishing and playback, then leaves the channel and removes every
     * sound and stream callback, in that order. Callers that keep the engine must re-add
     * liveStreamCallBack afterwards, as changeCallback and beginJoin do.
     */
    private void streamLeave() {
        liveStreamEngine.stopServerRecord();
        liveStreamEngine.stopPreView();
        liveStreamEngine.stopPush();
        liveStreamEngine.pauseAllVideoPlay(true);
        liveStreamEngine.leaveChannel();
        liveStreamEngine.removeAllSoundCallback();
        liveStreamEngine.removeAllLiveStreamCallback();
    }

    /**
     * reportLogFile runs before wcrContext is set to null because it reads the join info. The
     * executor shutdown and receiver removal are final, so the room cannot be joined again after
     * this.
     */
    private void release() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        reportLogFile();
        LogManager.destroy();
        wcrContext = null;
        rxPermissions = null;
        curStreamService = null;
        channelEventListener = null;
        ChannelReporter.destroy();
        stopReportNetState();
        // receiver is null when no channel join has succeeded, and then there is nothing to
        // unregister.
        if (app != null && receiver != null) {
            app.unregisterReceiver(receiver);
        }
        QualityStateManager.getInstance().uninit();
    }

    /**
     * Does nothing without join info; otherwise it passes the teacher, class, institution and user
     * ids to UploadLogService. From API 26 a service started this way must be started with
     * startForegroundService, and the service then has to call startForeground promptly.
     */
    private void reportLogFile() {
        if (wcrContext.getClassJoinInfo() == null) {
            return;
        }
        WcrClassJoinInfo joinInfo = wcrContext.getClassJoinInfo();
        Intent intent = new Intent(app, UploadLogService.class);
        intent.putExtra("teacher_id", joinInfo.getClassInfo().getTeacherID());
        intent.putExtra("classid", joinInfo.getClassInfo().getRealClassID());
        intent.putExtra("inst_id", joinInfo.getClassInfo().getInstitutionID());
        intent.putExtra("user_id", joinInfo.getUser().getUserId());
        if (Build.VERSION.SDK_INT >= 26) {
            app.startForegroundService(intent);
        } else {
            app.startService(intent);
        }
    }

    /**
     * Null until the first onLoginChannelSuccess and again after release.
     */
    public String getCurStreamService() {
        return curStreamService;
    }

    public StreamVM getStreamVM() {
        return streamVM;
    }

    public RoomVM getRoomVM() {
        return roomVM;
    }

    public UserOfflineVM getUserOfflineVM() {
        return userOfflineVM;
    }

    public UserStateVM getUserStateVM() {
        return userStateVM;
    }

    public OnlineUserVM getOnlineUserVM() {
        return onlineUserVM;
    }

    /**
     * Takes effect for later stream ids and for the next channel join.
     */
    public void setIs51plan(boolean is51plan) {
        this.is51plan = is51plan;
    }

    public boolean isIs51plan() {
        return is51plan;
    }

    /**
     * After a 30-second delay and then every 30 seconds, it copies the channel delay samples into
     * QualityStateManager, reports them with the join info, and clears the channel's list, so each
     * report covers only the samples since the previous one.
     */
    private void startReportNetState() {
        if (scheduleTask.isShutdown()) {
            return;
        }
        scheduleTask.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                QualityStateManager.getInstance()
                        .setChannelDelayList(channelService.getChanelDelayList());
                QualityStateManager.getInstance().reportQuality(app, wcrContext.getClassJoinInfo());
                channelService.clearChannelDelayList();
            }
        }, 30, 30, TimeUnit.SECONDS);
    }

    /**
     * After shutdown, isShutdown is true and startReportNetState no longer schedules anything.
     */
    private void stopReportNetState() {
        scheduleTask.shutdown();
    }

    /**
     * Listens for connectivity-change broadcasts on the application context, passing wcrContext to
     * the receiver.
     */
    private void registerNetworkState() {
        receiver = new WifiStateReceiver(wcrContext);
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        app.registerReceiver(receiver, filter);
    }

    public WcrContext getWcrContext() {
        return wcrContext;
    }

    /**
     * The first call creates the channel service for the host and registers the lifecycle callback
     * plus the "channel_notify" and "offline" listeners. Later calls, such as a rejoin after a
     * reconnect, reuse that service and its listeners, so channelHost matters only the first time.
     * The join outcome arrives in channleListener.onJoinRoom.
     */
    private void joinChannel(String channelHost, WcrClassJoinInfo joinInfo) {
        if (channelService == null) {
            channelService = ChannelManager.getChannelService(channelHost);

            channelService.registerChannelListener(channleListener);
            channelService.registerEventListener("channel_notify", channelEventListener);
            channelService.registerEventListener("offline", new ChannelService.EventListener() {
                @Override
                public void onEvent(String cmd) {
                    try {
                        JSONObject object = new JSONObject(cmd);
                        // Offline notices go to userOfflineVM; a malformed one is only printed and
                        // dropped.
                        userOfflineVM.processCmd(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        log("message channel begin join");
        channelService.joinRoom(joinInfo2ChannelInfo(joinInfo));
    }

    /**
     * Copies the user and class fields into the channel's UserInfo; the channel gets the real
     * class id, while stream messages use the class UUID as room id.
     */
    private UserInfo joinInfo2ChannelInfo(WcrClassJoinInfo classInfo) {
        UserInfo userInfo = new UserInfo();
        UserInfo.ClassInfo channelClassInfo = new UserInfo.ClassInfo();
        userInfo.setUserToken(classInfo.getUser().getUserToken());
        userInfo.setUserRole(classInfo.getUser().getOriginalRole());
        userInfo.setUserId(classInfo.getUser().getUserId());
        userInfo.setUserCode(classInfo.getUser().getUserCode());
        userInfo.setUserName(classInfo.getUser().getUserName());
        userInfo.setAvatar(classInfo.getUser().getAvatar());
        userInfo.setIs51plan(is51plan);

        channelClassInfo.setTeacherID(classInfo.getClassInfo().getTeacherID());
        channelClassInfo.setIsZhiboyun(classInfo.getClassInfo().getIsZhiboyun());
        channelClassInfo.setClassType(classInfo.getClassInfo().getClasstype());
        channelClassInfo.setClassID(classInfo.getClassInfo().getRealClassID());
        channelClassInfo.setClassTitle(classInfo.getClassInfo().getClassTitle());
        channelClassInfo.setCourseId(classInfo.getClassInfo().getCourseId());
        channelClassInfo.setTeacherName(classInfo.getClassInfo().getTeacherName());
        channelClassInfo.setInstitutionID(classInfo.getClassInfo().getInstitutionID());
        userInfo.setClassInfo(channelClassInfo);
        return userInfo;
    }

    /**
     * Broadcasts a join message carrying the class UUID as room id; listener state 2 follows once
     * the send completes, whatever its result code.
     */
    private void notifyTeacher(WcrClassJoinInfo joinInfo) {
        StreamJoin streamJoin = new StreamJoin();
        streamJoin.setApi("join");
        streamJoin.setActorId(joinInfo.getUser().getUserId());
        streamJoin.setActorName(joinInfo.getUser().getUserName());
        streamJoin.setActorType("student");
        streamJoin.setAppId(joinInfo.getClassInfo().getInstitutionID());
        streamJoin.setRoomId(joinInfo.getClassInfo().getClassUUID());
        streamJoin.setVersion(1);
        channelService.sendBroadcast(JSONUtils.getString(streamJoin), new StreamMessage.Callback() {
            @Override
            public void call(MessageResult result) {
                log("notify teacher result %s", result);
                if (roomStateListener != null) {
                    roomStateListener.onState(2);
                }
            }
        });
    }

    /**
     * Handles message-channel lifecycle events: a join result drives the rest of the room join, a
     * reconnect triggers leaveRoom and rejoin, and onDestroyed completes half of
     * destroyWithCallback.
     */
    public final ChannelService.Callback channleListener = new ChannelService.SimpleChannleListener() {

        // On code 0 the engine joins its channel, which is why beginJoin readies the engine before
        // joining. The teacher is notified, listener state 1 and room state 3 are set, reports are
        // sent, and the network receiver is registered. Any other code is only logged and reported
        // with its message.
        @Override
        public void onJoinRoom(MessageResult result) {
            super.onJoinRoom(result);
            log("join room result %s", result);
            if (result.getCode() == 0) {
                WcrClassJoinInfo joinInfo = wcrContext.getClassJoinInfo();
                liveStreamEngine.joinChannel(joinInfo.getClassInfo().getClassUUID(), joinInfo.getUser()
                        .getUserId(), joinInfo.getUser().getUserName());
                notifyTeacher(wcrContext.getClassJoinInfo());
                if (roomStateListener != null) {
                    roomStateListener.onState(1);
                }
                roomVM.changeState(3);
                Reporter.getInstance().reportJoinRoomRet(app, 0, "");
                Reporter.getInstance().reportMediaDevice(app, wcrContext.getRoomConfigInfo().getStreamService());
                Reporter.getInstance().reportDevices(app, joinInfo.getUser().getUserId(),joinInfo.getClassInfo().getInstitutionID());
                registerNetworkState();
            } else {
                log("join room fail %s", result);
                Reporter.getInstance().reportJoinRoomRet(app, 1, result.getMsg());
            }

        }

        // Room state 4 is set only when the leave succeeded with code 0.
        @Override
        public void onLeaveRoom(MessageResult result) {
            super.onLeaveRoom(result);
            log("leave room result -> %s", result);
            if (result.getCode() == 0) {
                roomVM.changeState(4);
            }
        }

        // The attempt count is not used; it reports state 9, sets isReconnect, and leaveRoom then
        // rejoins through beginJoin.
        @Override
        public void onReconnect(int times) {
            super.onReconnect(times);
            if (roomStateListener != null) {
                roomStateListener.onState(9);
            }
            isReconnect = true;
            leaveRoom();
        }

        // Destroys the channel manager and marks the channel side finished, then lets
        // destroyCallback check whether the engine side is finished too.
        @Override
        public void onDestroyed() {
            super.onDestroyed();
            ChannelManager.destroy();
            channelDestroyed = true;
            destroyCallback();
        }

        // State 7 is reported only for a non-zero authentication code and only when a listener is
        // set.
        @Override
        public void onAuthenticate(MessageResult result) {
            super.onAuthenticate(result);
            if (roomStateListener != null) {
                if (result.getCode() != 0) {
                    roomStateListener.onState(7);
                }
            }

        }

        // A connection error sets room state 2; no reconnect is started here.
        @Override
        public void onConnectError(MessageResult result) {
            super.onConnectError(result);
            log("channel connect error -> %s", result);
            roomVM.changeState(2);
        }

        // A disconnect sets room state 1.
        @Override
        public void onDisconnected() {
            super.onDisconnected();
            log("channel disconnect");
            roomVM.changeState(1);
        }
    };

    /**
     * Called from both the channel and engine sides, so it finishes only on the second call. It
     * then reports state 3 and room state 5, resets both flags, destroys the stream manager and
     * clears the shared instance.
     */
    private void destroyCallback() {
        if (channelDestroyed && streamDestroyed) {
            if (roomStateListener != null) {
                roomStateListener.onState(3);
            }
            if (roomVM != null) {
                roomVM.changeState(5);
            }
            channelDestroyed = false;
            streamDestroyed = false;
            LiveStreamManager.instance.destroy();
            instance = null;
        }
    }

    /**
     * Attached to each engine this class creates or switches to, and removed again by streamLeave.
     */
    public ILiveStreamCallBack liveStreamCallBack = new AbstractLiveStreamEngine.SimpleLiveStreamCallback() {

        // curStreamService is set here from the manager's current SDK type, and that value is
        // compared case-insensitively in getLiveStreamEngine and sent in addStream messages.
        @Override
        public void onLoginChannelSuccess(String channelName) {
            super.onLoginChannelSuccess(channelName);
            curStreamService = LiveStreamManager.instance.getCurrentSdkType().toString();
            if (roomStateListener != null) {
                roomStateListener.onState(5);
            }
            log("%s channel=%s 音视频进房成功", curStreamService, channelName);
            Reporter.getInstance().reportAvJoinRet(app, "av_join_ret", curStreamService);
            Reporter.getInstance().reportCommonOpt(app, "av_init_ret", curStreamService);
        }

        // Each downstream metric is parsed and recorded only when non-empty; quality, loss rate
        // and rtt parse as integers and fps and bitrate as doubles. An fps of "3.5" is stored as
        // 3.5, but a quality of "3.5" would throw NumberFormatException in this callback.
        @Override
        public void onPlayQualityUpdate(String streamId, LiveStreamQuality streamQuality) {
            super.onPlayQualityUpdate(streamId, streamQuality);
            if (!isEmpty(streamQuality.getQuality())) {
                QualityStateManager.getInstance()
                        .addDownStreamQualityValue(streamId, Integer.parseInt(streamQuality.getQuality()));
            }
            if (!isEmpty(streamQuality.getVideoFPS())) {
                QualityStateManager.getInstance().
                        addDownPlayVideoFPSValue(streamId, Double.valueOf(streamQuality.getVideoFPS()));
            }
            if (!isEmpty(streamQuality.getVideoBitrate())) {
                QualityStateManager.getInstance().
                        addDownPlayVideoBitrateValue(streamId, Double.valueOf(streamQuality.getVideoBitrate()));
            }
            if (!isEmpty(streamQuality.getPktLostRate())) {
                QualityStateManager.getInstance().
                        addDownPktLostRateValue(streamId, Integer.valueOf(streamQuality.getPktLostRate()));
            }
            if (!isEmpty(streamQuality.getRtt())) {
                QualityStateManager.getInstance().
                        addDownRttDelayValue(streamId, Integer.valueOf(streamQuality.getRtt()));
            }
        }

        // Same parsing rules as the playback path, feeding the upstream figures for the published
        // stream.
        @Override
        public void onPublishQualityUpdate(String streamId, LiveStreamQuality streamQuality) {
            super.onPublishQualityUpdate(streamId, streamQuality);
            if (!isEmpty(streamQuality.getQuality())) {
                QualityStateManager.getInstance()
                        .addUpStreamQualityValue(streamId, Integer.parseInt(streamQuality.getQuality()));
            }
            if (!isEmpty(streamQuality.getVideoFPS())) {
                QualityStateManager.getInstance().
                        addUpPlayVideoFPSValue(streamId, Double.valueOf(streamQuality.getVideoFPS()));
            }
            if (!isEmpty(streamQuality.getVideoBitrate())) {
                QualityStateManager.getInstance().
                        addUpPlayVideoBitrateValue(streamId, Double.valueOf(streamQuality.getVideoBitrate()));
            }
            if (!isEmpty(streamQuality.getPktLostRate())) {
                QualityStateManager.getInstance().
                        addUpPktLostRateValue(streamId, Integer.valueOf(streamQuality.getPktLostRate()));
            }
            if (!isEmpty(streamQuality.getRtt())) {
                QualityStateManager.getInstance().
                        addUpRttDelayValue(streamId, Integer.valueOf(streamQuality.getRtt()));
            }
        }

        // Every successful publish, including after a reconnect or an SDK switch, broadcasts
        // addStream again with the current service, which also refreshes wcrStreamUrl.
        @Override
        public void onPublishSuccess(String streamId) {
            super.onPublishSuccess(streamId);
            addStreamInner(curStreamService, null);
            log("%s %s 推流成功", curStreamService, streamId);
        }
    };


    /**
     * True for both null and empty strings, so quality fields the engine leaves null are skipped.
     */
    private boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Arguments follow the format style used by the LiveRoomManager logger.
     */
    private void log(String format, Object... args) {
        LiveRoomManager.logger().log(format, args);
    }
}
