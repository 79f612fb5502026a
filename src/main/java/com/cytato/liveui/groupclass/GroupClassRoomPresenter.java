/*
 * Runs the client side of a group class room: it builds a live room, fetches its view models and
 * registers listeners that turn playback, recording, online user, room, classroom kit and stream
 * talk events into calls on the view. It also forwards the view's actions, such as sign in, hand
 * up, answers and play requests, back to those view models. The order matters: createRoom or
 * enterRoom builds the room, and enterRoom runs initModules before entering. Only a successful
 * enter fills the room context, cloud config and teacher identity. The listeners share mTeacher,
 * isShareScreen, isOpenRtmp and rtmpStreamId, and onDestroy stops players, removes listeners and
 * leaves and destroys the room.
 */
package com.cytato.liveui.groupclass;

import android.os.Build;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.cytato.commonutils.RetryWhen;
import com.cytato.commonutils.network.ApiException;
import com.cytato.commonutils.network.BaseSubscriber;
import com.cytato.commonutils.network.HttpManager;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.URL;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.MsTeacherRtmpBean;
import com.cytato.livecore.model.RedPacketCmd;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.StreamctrlBean;
import com.cytato.livecore.model.StreamsyncBean;
import com.cytato.livecore.model.UserRedPacketInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.room.WcrLiveRoom;
import com.cytato.livecore.viewmodel.OnlineUserViewModel;
import com.cytato.livecore.viewmodel.PlayingViewModel;
import com.cytato.livecore.viewmodel.RecordingViewModel;
import com.cytato.livecore.viewmodel.RoomKitViewModel;
import com.cytato.livecore.viewmodel.RoomViewModel;
import com.cytato.livecore.viewmodel.StreamTalkViewModel;
import com.cytato.liveui.api.ApiService;
import com.cytato.liveui.interaction.InteractionWebView;
import com.cytato.liveui.wrapper.RedPacketInteractionViewWrapper;
import com.cytato.logger.log.LogManager;
import com.cytato.msgchannel.model.StreamMessage;
import com.cytato.scribble.newservice.ScribbleManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The public fields are read and written both by the listener callbacks and by the interface
 * methods below, so each callback acts on whatever room, view models and view are set when it
 * fires.
 */
public class GroupClassRoomPresenter implements GroupClassContract.IPresenter {
    public final String TAG = GroupClassRoomPresenter.class.getSimpleName();

    //视频控件的类型
    public static final int PLAY_MODE = 1;
    /**
     * Set to null in onDestroy; most callbacks check it before touching the view, so late events
     * after destruction are dropped there.
     */
    public GroupClassContract.IView mView;
    /**
     * Same object as mView, held as the concrete activity for runOnUiThread, the red packet layout
     * calls and as the context for the room builder and the HTTP subscriber.
     */
    public GroupClassRoomActivity mGroupClassRoomActivity;
    /**
     * Supplies the real class id for the RTMP lookup and is handed to the room builder and the red
     * packet wrapper.
     */
    public WcrClassJoinInfo mJoinInfo;
    public WcrContext mWcrContext;
    /**
     * Created once by createRoom; initViewModel reads every view model below from it.
     */
    public WcrLiveRoom mWcrLiveRoom;
    public PlayingViewModel mPlayingViewModel;
    public RecordingViewModel mRecordingViewModel;
    public OnlineUserViewModel mOnlineUserViewModel;
    public RoomViewModel mRoomViewModel;
    public RoomKitViewModel mRoomKitViewModel;
    /**
     * Filled only after a successful enter; onFullScreenChanged matches user ids against it by
     * substring containment.
     */
    public String mTeacherId;
    //云控信息
    public RoomLevelConfigInfo mRoomLevelConfigInfo;
    public StreamTalkViewModel mStreamTalkViewModel;

    //老师是否分享屏幕
    public boolean isShareScreen = false;
    //老师是否在讲台上
    public boolean isOnThePlatform = false;
    //老师信息
    public WcrUser mTeacher = new WcrUser();
    //助教信息
    private WcrUser mAssistant;
    //讲台上的用户
    public Map<String, WcrUser> mOnThePlatform = new HashMap<String, WcrUser>();
    //观看直播的用户
    public Map<String, WcrUser> mInTheClassroom = new HashMap<String, WcrUser>();

    /**
     * Holds the last open flag from a stream control or stream sync event, and decides whether an
     * RTMP play error for the tracked stream shows the RTMP background.
     */
    public boolean isOpenRtmp;
    /**
     * Set only through setRtmpStreamId; while it is empty, RTMP errors and playing events hide the
     * background and stop events do nothing.
     */
    public String rtmpStreamId;
    /**
     * Created once in initInteractionWrapper; red packet commands use it on the UI thread, so that
     * call has to come before any startRP or closeRP command arrives.
     */
    public RedPacketInteractionViewWrapper redPacketInteractionViewWrapper;

    /**
     * Tells users apart by the actor type strings teacher and assistant; all other users are
     * ignored by every callback here.
     */
    public PlayingViewModel.SimpleListener mPlayingListener = new PlayingViewModel.SimpleListener() {
        @Override
        public void onPlayStop(WcrUser wcrUser) {
            // Only a teacher stop is reflected: the view learns playback stopped and redraws the
            // teacher area.
            String actorType = wcrUser.getActorType();
            if ("teacher".equals(actorType)) {
                if (mView != null) {
                    mView.isTeacherPlaying(false);
                    mView.updateTeacherAreaView();
                }
            }
        }

        @Override
        public void onPlayUserAdd(WcrUser user) {
            // A screen share user takes the teacher slot and is started with 0, a teacher camera
            // with 1. For example, a teacher camera arriving while isShareScreen is true first
            // turns share mode off and then starts with 1. Assistants get audio only and are kept
            // for destroyPlayer.
            if (user != null) {
                if (mView == null) {
                    return;
                }
                // 流类型 6 为屏幕共享
                if (user.getStreamType() == 6) {
                    isShareScreen = true;
                    mView.onShareScreen(true);
                    mView.startPlaying(user, 0);

                    // The share user replaces mTeacher, so destroyPlayer later stops the share
                    // stream rather than the camera.
                    mTeacher = user;
                } else if ("teacher".equals(user.getActorType())) {
                    if (isShareScreen) {
                        isShareScreen = false;
                        mView.onShareScreen(false);
                    }
                    mTeacher = user;
                    mView.startPlaying(user, 1);
                } else if ("assistant".equals(user.getActorType())) {
                    startPlayingAudio(user);
                    mAssistant = user;
                }
            }
        }

        @Override
        public void onPlayUserAudioStatusChanged(WcrUser user, boolean open) {
            // Applies the user's stored isAudioOpen flag, not the open argument, and pushes it to
            // the playing view model through setAudioStatus.
            String actorType = user.getActorType();
            if ("teacher".equals(actorType)) {
                logTag(TAG, "onPlayUserAudioStatusChanged teacher is " + user.isAudioOpen());
                setAudioStatus(user, user.isAudioOpen());
            }
        }

        @Override
        public void onPlayUserRemove(WcrUser user) {
            super.onPlayUserRemove(user);
            if (mView == null) {
                return;
            }
            String actorType = user.getActorType();
            // A teacher removal stops the stream and resets the teacher area; an assistant removal
            // only stops its playback.
            if ("teacher".equals(actorType)) {
                stopPlaying(user);
                mView.isTeacherPlaying(false);
                mView.updateTeacherAreaView();
            } else if ("assistant".equals(actorType)) {
                stopPlaying(user);
            }
        }

        @Override
        public void onPlayUserVideoStatusChanged(WcrUser user, boolean open) {
            String actorType = user.getActorType();
            if ("teacher".equals(actorType)) {
                logTag(TAG, "onPlayUserVideoStatusChanged teacher is " + user.isVideoOpen());
                // setVideoStatus updates the view's teacher video state first and the view model
                // second; the area is redrawn only if the view is still set.
                setVideoStatus(user, user.isVideoOpen());
                if(mView != null){
                    mView.updateTeacherAreaView();
                }
            }
        }

        @Override
        public void onPlaying(WcrUser user) {
            String actorType = user.getActorType();
            // Playing marks the teacher as live, which the view uses when it redraws the teacher
            // area.
            if ("teacher".equals(actorType)) {
                if (mView != null) {
                    mView.isTeacherPlaying(true);
                    mView.updateTeacherAreaView();
                }
            }
        }

        @Override
        public void onRtmpPlayError(int wclassroomErrno, String streamId) {
            super.onRtmpPlayError(wclassroomErrno, streamId);
            // With no tracked stream id the background is hidden. For the tracked id it follows
            // isOpenRtmp, so an error while the stream is meant to be open shows the background.
            // Errors for other ids are ignored.
            if (TextUtils.isEmpty(rtmpStreamId)) {
                if (mView != null) {
                    mView.setIsShowRtmpBg(false);
                }
                return;
            }
            if (rtmpStreamId.equals(streamId)) {
                if (mView != null) {
                    if (isOpenRtmp) {
                        mView.setIsShowRtmpBg(true);
                    } else {
                        mView.setIsShowRtmpBg(false);
                    }
                }
            }
        }

        @Override
        public void onRtmpPlayStop(String streamId) {
            super.onRtmpPlayStop(streamId);
            // Only logs, and only for the tracked stream; the background and the open flag are
            // left unchanged.
            if (TextUtils.isEmpty(rtmpStreamId)) {
                return;
            }
            if (rtmpStreamId.equals(streamId)) {
                logTag(TAG, "onRtmpPlayStop() ---> rtmpStreamId = " + rtmpStreamId);
            }
        }

        @Override
        public void onRtmpPlaying(String streamId) {
            super.onRtmpPlaying(streamId);
            // A playing event hides the background both when no id is tracked and when the tracked
            // stream starts; other ids change nothing.
            if (TextUtils.isEmpty(rtmpStreamId)) {
                if (mView != null) {
                    mView.setIsShowRtmpBg(false);
                }
                return;
            }
            if (rtmpStreamId.equals(streamId)) {
                if (mView != null) {
                    mView.setIsShowRtmpBg(false);
                }
            }
        }

        @Override
        public void onStreamctrl(StreamctrlBean streamctrlBean, boolean open) {
            super.onStreamctrl(streamctrlBean, open);
            // Opening shows the RTMP background and asks the server for the stream address through
            // getMsRtmp, and onRtmpPlaying later hides the background. Closing hides it and stops
            // RTMP playback.
            isOpenRtmp = open;
            if (mView != null) {
                mView.setIsShowRtmpBg(open);
            }
            if (open) {
                getMsRtmp(mJoinInfo);
            } else {
                if (mView != null) {
                    mView.stopPlayingRtmpUrl();
                }
            }
        }

        @Override
        public void onStreamsync(StreamsyncBean streamsyncBean, boolean open) {
            super.onStreamsync(streamsyncBean, open);
            // Handled like onStreamctrl; both events write the same isOpenRtmp, so whichever
            // arrives last decides.
            isOpenRtmp = open;
            if (mView != null) {
                mView.setIsShowRtmpBg(open);
            }
            if (open) {
                getMsRtmp(mJoinInfo);
            } else {
                if (mView != null) {
                    mView.stopPlayingRtmpUrl();
                }
            }
        }
    };

    /**
     * Only forwards the network quality resource id to the view.
     */
    public RecordingViewModel.SimpleListener mRecordingListener = new RecordingViewModel.SimpleListener() {

        @Override
        public void onNetworkQuality(int levelResID) {
            super.onNetworkQuality(levelResID);
            if (mView != null) {
                mView.onNetworkQuality(levelResID);
            }
        }
    };
    public OnlineUserViewModel.SimpleListener mOnlineUserListener = new OnlineUserViewModel.SimpleListener() {
        @Override
        public void onUserJoined(WcrUser user) {
            super.onUserJoined(user);
            // The teacher is added to the whiteboard's users by id and name before the view sets
            // up the teacher picture.
            if ("teacher".equals(user.getActorType())) {
                //同步老师信息给小白板
                ScribbleManager.getsInstance().addUser(user.getUserId(), user.getUserName());
                //初始化老师画面
                mView.onTeacherJoin(user);
            }
        }

        @Override
        public void onUserLeft(WcrUser user) {
            super.onUserLeft(user);
            String actorType = user.getActorType();
            // The share and platform flags are reset only while the view is still attached; the
            // teacher stream is stopped either way.
            if ("teacher".equals(actorType)) {


                stopPlaying(user);
                if (mView != null) {
                    mView.isTeacherPlaying(false);
                    mView.updateTeacherAreaView();
                    isShareScreen = false;
                    isOnThePlatform = false;
                    mView.onTeacherLeave(user);
                }
            } else if ("assistant".equals(actorType)) {
                stopPlaying(user);
            }
        }

        @Override
        public void onUserStatusChanged(WcrUser user, int status) {
            super.onUserStatusChanged(user, status);
            if ("teacher".equals(user.getActorType())) {
                if (mView == null) {
                    return;
                }
                // Online means a status of 1, read from the user object rather than the status
                // argument.
                mView.setTeacherOnline(user.getStatus() == 1);


            }
        }
    };
    public RoomViewModel.SimpleListener mRoomListener = new RoomViewModel.SimpleListener() {
        @Override
        public void onClassStatusUpdate(int status, String classId, long mStartTime) {
            // Status 0 reports class start and 1 class end, both carrying the start time; other
            // values are ignored.
            if (status == 0) {
                if (mView != null) {
                    mView.onStartClass(mStartTime);
                }
            } else if (status == 1) {
                if (mView != null) {
                    mView.onEndClass(mStartTime);
                }
            }
        }

        @Override
        public void onFullScreenChanged(boolean isFullScreen, String userId) {
            // isOnThePlatform is set for every user's change before the check below. Only an id
            // containing mTeacherId reaches the view: with mTeacherId 42, an id of 1420 also
            // matches.
            isOnThePlatform = isFullScreen;
            if (!userId.contains(mTeacherId)) {
                return;
            }
            if (mView != null) {
                mView.onFullScreenChange(isFullScreen, userId);
            }
        }

        @Override
        public void onRoomStatusUpdate(int status) {
            super.onRoomStatusUpdate(status);
            // requestTimerSync does nothing until the kit view model exists.
            if (status == 5) {
                // 执行同步消息
                requestTimerSync();
            }
        }
    };
    /**
     * Forwards classroom tool commands such as sign in, dice, responder, hand up, online tests,
     * timers and red packets to the view, each behind a null check on mView.
     */
    public RoomKitViewModel.SimpleListener mRoomKitListener = new RoomKitViewModel.SimpleListener() {
        @Override
        public void onNoticeSignIn(int level) {
            super.onNoticeSignIn(level);
            if (mView != null) {
                mView.showSignInDialog(level);
            }
        }

        @Override
        public void onSign() {
            if (null != mView) {
                mView.onSign();
            }
        }

        @Override
        public void onReceiveFinishSign() {
            super.onReceiveFinishSign();
            if (null != mView) {
                mView.onReceiveFinishSign();
            }
        }

        @Override
        public void onDice(String userName, int point) {
            if (null != mView) {
                mView.onDiceCommand(userName, point);
            }
        }

        @Override
        public void onResponder(String name, String avatar, String rid) {
            if (null != mView) {
                mView.onResponder(name, avatar, rid);
            }
        }

        @Override
        public void onUnSign() {
            super.onUnSign();
            if (null != mView) {
                mView.onUnSign();
            }
        }

        @Override
        public void onHandUp(String userId, boolean up) {
            if (null != mView) {
                mView.onHandUp(userId, up);
            }
        }

        @Override
        public void onOnlineTestCmd(int cmd, String userId, String answer, String testId) {
            if (null != mView) {
                mView.onOnlineTestCmd(cmd, userId, answer, testId);
            }
        }

        @Override
        public void onTimer(String userId, String avatar, String timeStamp, int countTime) {
            if (null != mView) {
                mView.onTimerCommand(userId, avatar, timeStamp, countTime);
            }
        }


        @Override
        public void redPacket(final String key, final RedPacketCmd.CommandBean commandBean) {
            super.redPacket(key, commandBean);
            // Red packet commands run on the activity's UI thread because they touch views;
            // commands other than startRP and closeRP are dropped.
            final String cmd = commandBean.getCmd();
            switch (cmd) {
                //开启红包抢题
                case "startRP":

                    mGroupClassRoomActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The layout is shown before the wrapper preloads the page for this
                            // command and key.
                            mGroupClassRoomActivity.showRedPacketLayout();
                            //通知redPacketInteractionViewWrapper加载红包页面
                            redPacketInteractionViewWrapper.preLoadRedPacketWebView(commandBean, key);
                        }
                    });
                    break;
                //结束红包抢题
                case "closeRP":
                    mGroupClassRoomActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Closing passes the same command and key to the wrapper so it can end
                            // the matching round.
                            redPacketInteractionViewWrapper.stopGrabRedPacket(commandBean, key);
                        }
                    });

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only logs the hand up result; float view changes go straight to the base listener.
     */
    public StreamTalkViewModel.SimpleListener mStreamTalkListener = new StreamTalkViewModel.SimpleListener(){
        @Override
        public void onFloatViewChanged(int centerPointX, int centerPointY, int width, int height, int pivotX, int pivotY) {
            super.onFloatViewChanged(centerPointX, centerPointY, width, height, pivotX, pivotY);
        }

        @Override
        public void onHandupResult(boolean isSuccess) {
            super.onHandupResult(isSuccess);
            logTag(TAG, "onHandupResult is" + isSuccess);
        }
    };

    /**
     * The view has to be a GroupClassRoomActivity, because it is cast here and any other view
     * throws ClassCastException. No room exists until createRoom or enterRoom runs.
     */
    public GroupClassRoomPresenter(GroupClassContract.IView view, WcrClassJoinInfo joinInfo) {
        this.mView = view;
        this.mGroupClassRoomActivity = (GroupClassRoomActivity) view;
        this.mJoinInfo = joinInfo;
    }

    /**
     * 销毁播放器
     */
    private void destroyPlayer() {
        // Stops whoever is held as teacher and assistant. stopPlaying does nothing once the
        // playing view model is cleared, so onDestroy calls this before clearing it.
        if (mTeacher != null) {
            stopPlaying(mTeacher);
        }
        if (mAssistant != null) {
            stopPlaying(mAssistant);
        }
    }

    private String getUA() {
        // Builds a user agent of the form Android/ plus the device model, a space and a fixed
        // client token; getMsRtmp sends it as its first argument.
        String ua = new StringBuffer().append("Android")
                .append("/")
                .append(Build.MODEL)
                .append(" ")
                .append("zhiboyun")
                .append("/")
                .append("3.1.0.0")
                .toString();
        return ua;
    }

    private void initInteraction() {
        // The view builds its interaction parts; initModules calls this after listeners are set.
        mView.initInteraction();
    }

    /**
     * 初始化各个模块
     */
    private void initModules() {
        //初始化小数据
        initViewModel();
        //设置监听
        setListeners();
        //初始化互动
        initInteraction();
    }

    /**
     * 初始化小数据
     */
    private void initViewModel() {
        // With no room, entry is reported as failed, an error is logged and the view model fields
        // stay null.
        if (mWcrLiveRoom == null) {
            if (mView != null) {
                mView.onEnterResult(false);
            }
            logTagE(TAG, "room is null");
            return;
        }
        // Each view model is looked up by class from the room; setListeners dereferences all six.
        mPlayingViewModel = mWcrLiveRoom.getViewModel(PlayingViewModel.class);
        mRecordingViewModel = mWcrLiveRoom.getViewModel(RecordingViewModel.class);
        mOnlineUserViewModel = mWcrLiveRoom.getViewModel(OnlineUserViewModel.class);
        mRoomViewModel = mWcrLiveRoom.getViewModel(RoomViewModel.class);
        mRoomKitViewModel = mWcrLiveRoom.getViewModel(RoomKitViewModel.class);
        mStreamTalkViewModel = mWcrLiveRoom.getViewModel(StreamTalkViewModel.class);

    }

    private void logDebug(String msg) {
        // Every message gets the sendRedPacketData prefix, so these lines group together in the
        // log.
        String logMsg = "sendRedPacketData" + "=>" + msg;
        LogManager.getLogger().log(logMsg);
    }

    private void logTag(String tag, String msg) {
        LiveRoomManager.logger().logTag(tag, msg);

    }

    private void logTagE(String tag, String msg) {
        LiveRoomManager.logger().logTagE(tag, msg);

    }

    /**
     * 上报抢答结果给服务器
     * */
    private void sendRedPacketData(String key, UserRedPacketInfo userRedPacketInfo) {
        if (mRoomKitViewModel != null) {
            // Called by the wrapper's reportToService. The result callback only reads the code, so
            // the outcome changes nothing here.
            logDebug("send Red packet result to server" + key);
            mRoomKitViewModel.sendRedPacketToService(key, userRedPacketInfo, result -> result.getCode());
        }
    }

    /**
     * 设置监听
     */
    private void setListeners() {
        // The playing, recording, online user and room view models take added listeners, while kit
        // and stream talk take a single setListener. The anonymous room listener is not kept in a
        // field.
        mPlayingViewModel.addListener(mPlayingListener);
        mRecordingViewModel.addListener(mRecordingListener);
        mOnlineUserViewModel.addListener(mOnlineUserListener);
        mRoomViewModel.addListener(mRoomListener);
        mRoomKitViewModel.setListener(mRoomKitListener);
        mStreamTalkViewModel.setListener(mStreamTalkListener);
        mWcrLiveRoom.registerListener(new Room.SimpleListener() {
            @Override
            public void beforeLeave(int code) {
                super.beforeLeave(code);
                // Only code 1 exits the screen; other leave codes are ignored.
                switch (code) {
                    // 被强制下线
                    case 1:
                        if (mView != null) {
                            mView.forceExit();
                        }
                        break;
                }
            }

            @Override
            public void beginChangeStream(String pullStreamID, String pushStreamID) {
                super.beginChangeStream(pullStreamID, pushStreamID);
                // beginChangeStream and onChangeStreamed bracket a stream switch, so the view can
                // show and then clear a switching state.
                if (mView != null) {
                    mView.beginChangeStream();
                }
            }

            @Override
            public void onChangeStreamed(String pullStreamID, String pushStreamID) {
                super.onChangeStreamed(pullStreamID, pushStreamID);
                if (mView != null) {
                    mView.onChangedStream();
                }
            }
        });
    }

    /**
     * Nothing happens on start; all setup runs in enterRoom.
     */
    @Override
    public void onStart() {
    }

    @Override
    public Room createRoom() {
        // Builds the room only once, and later calls return the same instance, so the activity and
        // join info from the first call are kept.
        if (mWcrLiveRoom == null) {
            mWcrLiveRoom = (WcrLiveRoom) new Room.RoomBuilder()
                    .setContext(mGroupClassRoomActivity)
                    .setJoinInfo(mJoinInfo)
                    .build();
        }
        return mWcrLiveRoom;
    }

    @Override
    public void enterRoom() {
        // The room is built if needed, then modules are set up before enter so that listeners are
        // in place for the first events.
        if (mWcrLiveRoom == null) {
            createRoom();
        }
        //初始化模块
        initModules();
        //进入教室
        mWcrLiveRoom.enter(result -> {
                // Code 0 is success. Only then are the context, cloud config, teacher id and name
                // filled, and the placeholder mTeacher gets the teacher's id and name.
                if (result.getCode() == 0) {
                    mWcrContext = mWcrLiveRoom.getWcrContext();
                    //云控信息在进入教室的时候已经获取好了
                    mRoomLevelConfigInfo = mWcrContext.getRoomConfigInfo();

                    mTeacherId = mWcrContext.getClassJoinInfo()
                            .getClassInfo().getTeacherID();
                    mTeacher.setUserId(mTeacherId);
                    mTeacher.setUserName(mWcrContext.getClassJoinInfo().
                            getClassInfo().getTeacherName());
                    logTag(TAG, "mRoomLevelConfigInfo = " + mRoomLevelConfigInfo.toString());
                    if (mView != null) {
                        mView.onEnterResult(true);
                    }
                    logTag(TAG, "get cloud config success");
                }else {
                    // The view gets both an enter failure and a config failure, and the join
                    // failure is reported with code 1004 and the server's info.
                    if (mView != null) {
                        mView.onEnterResult(false);
                        mView.showConfigInfoFail();
                    }
                    logTagE(TAG, "get cloud config failed" + result.getInfo());
                    //上报用户进入失败信息
                    Reporter.getInstance().reportJoinRoomRet(mGroupClassRoomActivity,
                            1004, result.getInfo());
                }
        });
    }

    @Override
    public int getLianMaiHandupKeepTime() {
        // Falls back to 60 until cloud config is loaded by a successful enter.
        if (mRoomLevelConfigInfo != null) {
            return mRoomLevelConfigInfo.getLianMaiHandupKeepTime();
        }
        return 60;
    }

    @Override
    public void getMsRtmp(WcrClassJoinInfo mJoinInfo) {
        // The parameter shadows the field of the same name. The real class id goes as we_lesson_id
        // with the UA header, and RetryWhen retries the call before results arrive on the main
        // thread. A success hands the bean to the view, while a failure is only logged.
        ApiService apiService = HttpManager
                .getInstance()
                .getNetworkApi(URL.MS_BASEURL, ApiService.class);
        Map<String, String> params = new HashMap<String, String>();
        params.put("we_lesson_id", mJoinInfo.getClassInfo().getRealClassID());
        apiService.getMsRtmp(getUA(), params).retryWhen(new RetryWhen())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<MsTeacherRtmpBean>(mGroupClassRoomActivity) {
            @Override
            public void onError(ApiException e) {
                logTag(TAG, "MSSream  onError --" + e.getMessage());
            }

            @Override
            public void onSuccess(MsTeacherRtmpBean msTeacherRtmpBean) {
                logTag(TAG, "MSSream is " + msTeacherRtmpBean);
                if (mView != null) {
                    mView.setStreamInfo(msTeacherRtmpBean);
                }
            }
        });
    }

    @Override
    public void initInteractionWrapper(InteractionWebView rp_wb) {
        // The wrapper is built only once, and later calls with another web view are ignored. Its
        // callback lets it hide the layout and report results through sendRedPacketData.
        if (redPacketInteractionViewWrapper == null) {
            redPacketInteractionViewWrapper = new RedPacketInteractionViewWrapper();
            redPacketInteractionViewWrapper.init(mGroupClassRoomActivity, mJoinInfo, rp_wb,
                    new RedPacketInteractionViewWrapper.InteractionNotifyInterface() {
                @Override
                public void hideRedPacketLayout() {
                    mGroupClassRoomActivity.hideRedPacketLayout();
                }

                @Override
                public void reportToService(String key, UserRedPacketInfo userRedPacketInfo) {
                    sendRedPacketData(key, userRedPacketInfo);
                }
            });

        }
    }

    @Override
    public void onDestroy() {
        // Players are stopped first while the playing view model is still set. Each listener is
        // then removed and both it and its view model are dropped; the kit view model only has its
        // references dropped. The room is left and destroyed last.
        logTag(TAG, "GroupClassRoomPresenter is destroy");
        destroyPlayer();
        if (mPlayingViewModel != null) {
            mPlayingViewModel.removeListener(mPlayingListener);
            mPlayingListener = null;
            mPlayingViewModel = null;
        }
        if (mRecordingViewModel != null) {
            mRecordingViewModel.removeListener(mRecordingListener);
            mRecordingListener = null;
            mRecordingViewModel = null;
        }
        if (mOnlineUserViewModel != null) {
            mOnlineUserViewModel.removeListener(mOnlineUserListener);
            mOnlineUserListener = null;
            mOnlineUserViewModel = null;
        }
        if (mRoomViewModel != null) {
            mRoomViewModel.removeListener(mRoomListener);
            mRoomListener = null;
            mRoomViewModel = null;
        }
        if(mRoomKitViewModel != null){
            mRoomKitListener = null;
            mRoomKitViewModel = null;
        }
        // After this, callbacks that check mView skip their view work.
        mView = null;
        mGroupClassRoomActivity = null;
        mJoinInfo = null;

        if (mWcrLiveRoom != null) {
            mWcrLiveRoom.leave();
            mWcrLiveRoom.destroy();
        }
        mWcrLiveRoom = null;
    }

    @Override
    public void onStop() {
        // Stops any red packet round in progress, tagged with onStop- for the wrapper.
        if (redPacketInteractionViewWrapper != null) {
            redPacketInteractionViewWrapper.onStopGrabRedPacket("onStop-");
        }
    }

    @Override
    public void refreshRoom() {
        if (mWcrLiveRoom != null) {
            // Leaves with streams destroyed; on code 0 it enters again without a callback and
            // reports success at once, not after the new enter finishes.
            mWcrLiveRoom.leaveWithDestroyStream(result -> {
                    if (result.getCode() == 0) {
                        mWcrLiveRoom.enter();
                        if (mView != null) {
                            mView.refreshSuccess();
                        }
                    } else {
                        if (mView != null) {
                            mView.refreshFailed();
                        }
                    }
            });
        }
    }

    @Override
    public void reportUnSign() {
        // This and the kit forwarders below do nothing before initViewModel or after onDestroy,
        // because the kit view model is null then.
        if (mRoomKitViewModel != null) {
            mRoomKitViewModel.reportUnSign();
        }
    }

    @Override
    public void requestTimerSync() {
        // Also triggered by the room listener when the room status reaches 5.
        if (mRoomKitViewModel != null) {
            mRoomKitViewModel.requestMessageSync();
        }
    }

    @Override
    public void sendHandUp(String selfUserId, boolean handUp, StreamMessage.Callback callback) {
        // The selfUserId and callback arguments are not used; the outcome arrives later through
        // onHandupResult in the stream talk listener.
        if(mStreamTalkViewModel != null){
            if(handUp){
                mStreamTalkViewModel.handup();
            }else {
                mStreamTalkViewModel.stopHandup();
            }
        }else{
            logTagE(TAG, "sendHandUp ---> mStreamTalkViewModel is null");
        }
    }

    @Override
    public void sendResponder() {
        if (mRoomKitViewModel != null) {
            mRoomKitViewModel.sendResponder();
        }
    }

    @Override
    public void sendTestAnswer(int retry, String testId, StreamMessage.Callback msg_answer) {
        if (mRoomKitViewModel != null) {
            // The retry count, test id and callback go to the kit view model unchanged.
            mRoomKitViewModel.sendTestAnswer(retry, testId, msg_answer);
        }
    }

    @Override
    public void setAudioStatus(WcrUser user, boolean audio) {
        // Used by the playing listener to push a teacher's audio flag back into playback.
        if (mPlayingViewModel != null) {
            mPlayingViewModel.setPlayUserAudio(user, audio);
        }
    }

    @Override
    public void setRtmpStreamId(String rtmp_stream) {
        // Sets the id that every RTMP callback compares against; an empty value makes them ignore
        // stream ids.
        rtmpStreamId = rtmp_stream;
    }

    @Override
    public void setVideoStatus(WcrUser user, boolean video) {
        // The view is updated even when the playing view model is gone, so its teacher video state
        // can change without playback changing.
        if (mView != null) {
            mView.setTeacherVideoState(video);
        }
        if (mPlayingViewModel != null) {
            mPlayingViewModel.setPlayUserVideo(user, video);
        }
    }

    @Override
    public void signIn() {
        if (mRoomKitViewModel != null) {
            mRoomKitViewModel.signIn();
        }
    }

    @Override
    public void startPlaying(WcrUser user, int streamType, FrameLayout flVideo) {
        // Always plays in PLAY_MODE into the given frame; the streamType argument is not passed
        // on.
        if (mPlayingViewModel != null) {
            mPlayingViewModel.startPlaying(flVideo, PLAY_MODE, user);
        }
    }

    @Override
    public void startPlayingAudio(WcrUser user) {
        if (mPlayingViewModel != null) {
            mPlayingViewModel.startPlayingAudio(user);
        }
    }

    @Override
    public void stopPlaying(WcrUser user) {
        // Shared by the listeners and destroyPlayer; it does nothing once onDestroy has cleared
        // the playing view model.
        if (mPlayingViewModel != null) {
            mPlayingViewModel.stopPlaying(user);
        }
    }

    @Override
    public void startPlaying(String streamId, int streamType, FrameLayout frameLayout, String[] originAndCdn) {
        if (mPlayingViewModel != null) {
            // Plays by stream id rather than by user, passing the originAndCdn array through
            // unchanged.
            logTag(TAG, "startPlaying() ---> streamId = " + streamId);
            mPlayingViewModel.startPlaying(frameLayout, PLAY_MODE, streamId, originAndCdn);
        }
    }

    @Override
    public void stopPlaying(String streamId) {
        if (mPlayingViewModel != null) {
            // The stream id counterpart of stopPlaying, typically paired with the stream id
            // startPlaying above.
            mPlayingViewModel.stopPlaying(streamId);
        }
    }
}
