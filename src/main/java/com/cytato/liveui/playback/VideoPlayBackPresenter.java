/*
 * Drives a playback screen by loading join info, entering a live room and turning the room's
 * replay callbacks into player and view updates. initData reads the join info from saved state or
 * the launch intent, shows the view, then builds a Room, registers listeners on its room and
 * online-user view models, and enters it. Once entry succeeds, the chat page and network-state
 * monitoring are set up. Replay status callbacks decide how the player starts and pass the backup
 * lines to the view. onDestroy leaves and destroys the room and uninitializes the network wrapper;
 * the callbacks share the fields, so mRoom and mView must be set before they fire.
 */
package com.cytato.liveui.playback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cytato.commonutils.network.netstatelistener.PublicEnum;
import com.cytato.commonutils.network.netstatelistener.StateChangedNotify;
import com.cytato.commonutils.network.netstatelistener.StateControlWrapper;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.notify.CompleteResult;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.viewmodel.OnlineUserViewModel;
import com.cytato.livecore.viewmodel.RoomViewModel;

import java.lang.ref.SoftReference;
import java.util.List;

public class VideoPlayBackPresenter implements VideoPlayBackContract.IPresenter {

    public static final String TAG = "VideoPlayBackPresenter";
    public WcrClassJoinInfo mJoinInfo;
    /**
     * Held softly so the activity can still be collected; get() may return null, and onDestroy
     * sets the field itself to null.
     */
    public SoftReference<Activity> mActivity;
    public VideoPlayBackContract.IView mView;
    public Room mRoom;
    public WcrContext mWcrContext;
    public StateControlWrapper stateWrapper;
    public StateChangedNotify stateNotifyListener;
    /**
     * Set from the backList of a status-1 replay callback; it is the same list instance handed to
     * the view.
     */
    public List<String> replayLinesList;


    public VideoPlayBackPresenter(Activity activity, VideoPlayBackContract.IView view) {
        mActivity = new SoftReference<>(activity);
        mView = view;
    }

    /**
     * Runs only from the enter callback, and only when the result code is 0.
     */
    private void initModules() {
        mView.initChatPage(mRoom);
        initStateWrapper();
    }

    private void initPlayer(boolean isNew, String playbackList) {
        mView.initPlayer(isNew, playbackList);
    }

    /**
     * Called from onDestroy before mActivity is cleared, so both reports can still get the
     * activity if it has not been collected.
     */
    private void exitClassRoomTip() {
        if(mRoom != null) {
            mRoom.leave();
        }
        Reporter.getInstance().reportLeaveRoomEvent(mActivity.get());
        Reporter.getInstance().reportReplayerAction(mActivity.get(), "playend", "");
    }

    @Override
    public void initCloudConfigManagerNotify() {
        // Missing join info is only reported here and construction carries on; initData returns
        // early on null, so this is reached only through other callers.
        if (mJoinInfo == null) {
            Reporter.getInstance().reportError(mActivity.get(), "common", "4", "joininfo is null", "", "");
        }

        mRoom = new Room.RoomBuilder()
                .setContext(mActivity.get())
                .setJoinInfo(mJoinInfo)
                .excludeDoodle().build();

        mRoom.registerListener(new Room.SimpleListener() {
            @Override
            public void beforeLeave(int code) {
                super.beforeLeave(code);
                logTag("beforeLeave code is " + code);
                // code 1: forced out of the room
                if (code == 1) {
                    if (mView != null) {
                        mView.forceExit();
                    }
                }
            }
        });

        // The view-model listeners are registered before enter is called, so they are in place
        // when entry starts.
        initViewModel();
        mRoom.enter((CompleteResult result) -> {
            if (result.getCode() == 0) {
                initModules();
                logTag("join room success ");
            } else {
                logTag("join room failed --> " + result.getCode());
            }
        });
    }

    private void initViewModel() {
        logTag("VideoPlayBackPresenter is initViewModel");

        RoomViewModel mRoomViewModel = mRoom.getViewModel(RoomViewModel.class);

        if (mRoomViewModel != null) {
            mRoomViewModel.addListener(new RoomViewModel.SimpleListener() {
                @Override
                public void onReplayStatus(int replayStatus, String playbackList, List<String> backList, String hintString) {
                    logTag("onReplayStatus is [ " + replayStatus + " ] replayUrl is [ " + playbackList + " ] backUrls is [ " + backList + " ]");
                    if (mView == null || mRoom == null) {
                        return;
                    }
                    // Status 1 starts the player and publishes the lines, 0 and 3 both show the
                    // timeout view, 4 shows a hint, and any other value is ignored.
                    switch (replayStatus) {
                        case 1:
                            mWcrContext = mRoom.getWcrContext();
                            RoomLevelConfigInfo roomConfigInfo = mWcrContext.getRoomConfigInfo();
                            // A light-level room, or one with no config (treated as not light),
                            // starts the new player directly. Otherwise, with a non-empty user
                            // token, ApiJoinRoom decides new or old and initPlayer runs from its
                            // callback. Without a token it falls back to the new player.
                            boolean isLight = roomConfigInfo != null ? roomConfigInfo.isLightLevel() : false;
                            if (isLight) {
                                initPlayer(true, playbackList);
                            } else {
                                if (mJoinInfo != null && mJoinInfo.getUser() != null && !TextUtils.isEmpty(mJoinInfo.getUser().getUserToken())) {
                                    ApiJoinRoom apiJoinRoom = new ApiJoinRoom();
                                    apiJoinRoom.setPlayBackNewOrOldListener( isNew -> {
                                        initPlayer(isNew, playbackList);
                                    });
                                    apiJoinRoom.joinRoom(mActivity.get(), mJoinInfo);
                                } else {
                                    initPlayer(true, playbackList);
                                }
                            }

                            // A null backList leaves replayLinesList unchanged and the view is not
                            // told; an empty list is still passed to the view after logging.
                            if (backList != null) {
                                replayLinesList = backList;
                                if (replayLinesList.size() == 0) {
                                    logTag("get cloud config replayLinesList  size 0");
                                }
                                mView.showVideoPlayLines(replayLinesList);
                                logTag( "replayLinesList:" + replayLinesList);
                            } else {
                                logTag("replayLinesList is null");
                            }
                            break;
                        case 0:
                        case 3:
                            mView.showReplayTimeOut();
                            break;
                        case 4:
                            if (!TextUtils.isEmpty(hintString) && mView != null) {
                                mView.setPrepareHintText(hintString);
                            }
                            break;
                    }
                }
            });
        } else {
            logTagE("VideoPlayBackPresenter mRoomViewModel is null" );
        }
        OnlineUserViewModel mOnlineUserViewModel = mRoom.getViewModel(OnlineUserViewModel.class);
        if(mOnlineUserViewModel != null) {
            mOnlineUserViewModel.addListener(new OnlineUserViewModel.SimpleListener() {
                @Override
                public void onlineCountChanged(int onlineCount) {
                    mView.onlineCountChanged(onlineCount);
                }
            });
        }else {
            logTagE("VideoPlayBackPresenter onlineUserViewModel is null" );
        }

    }

    private void logTag(String message) {
        LiveRoomManager.logger().logTag(TAG,message);
    }

    public void logTagE(String message) {
        LiveRoomManager.logger().logTagE(TAG,message);
    }

    @Override
    public void initData(Bundle savedInstanceState, Intent intent) {
        logTag("VideoPlayBackPresenter is initData");
        // Saved state takes priority: when it exists, the intent is not read even if the saved
        // join info is null.
        if (savedInstanceState != null) {
            mJoinInfo = savedInstanceState.getParcelable("joinInfo");
            if (mJoinInfo != null) {
                logTag("savedInstanceState 's joinInfo is " + mJoinInfo.toString());
            } else {
                logTag("savedInstanceState 's joinInfo is null ");
            }
        } else {
            if (intent.getExtras() != null && intent.hasExtra("joinInfo")) {
                mJoinInfo = intent.getExtras().getParcelable("joinInfo");
            }
            if (mJoinInfo != null) {
                logTag( "joinInfo from intent is " + mJoinInfo.toString());
            } else {
                logTag( "joinInfo from intent is null ");
            }
        }

        // Without join info the activity is finished and no room is built, so
        // initCloudConfigManagerNotify is not reached.
        if (mJoinInfo == null) {
            logTagE( "VideoPlayBackPresenter mJoinInfo is null!");
            if (mView != null) {
                mView.finishActivity();
            }
            return;
        }
        mView.initView(mJoinInfo);
        initCloudConfigManagerNotify();
    }


    /**
     * Order matters: leaving and reporting use the activity and room, so they run before the
     * activity reference is cleared and the room destroyed.
     */
    @Override
    public void onDestroy() {
        logTag("VideoPlayBackPresenter is onDestroy");
        exitClassRoomTip();
        if (mActivity != null) {
            mActivity.clear();
            mActivity = null;
        }
        mJoinInfo = null;
        if(mRoom != null) {
            mRoom.destroy();
            mRoom = null;
        }
        if (stateWrapper != null) {
            stateWrapper.uninit();
        }

    }

    private void initStateNotifyListener() {
        stateNotifyListener = new StateChangedNotify() {
            @Override
            public void netStateChanged(PublicEnum.NetState state) {
                // The wrapper is passed along with the state so the view can query it further.
                mView.netStateChanged(stateWrapper, state);
            }
        };
    }

    /**
     * An existing wrapper is reused, but a fresh listener is created and init is called again on
     * every call. If the current state is DATA at start-up, the network flow tip is shown
     * immediately.
     */
    private void initStateWrapper() {
        if (stateWrapper == null) {
            stateWrapper = new StateControlWrapper();
        }
        initStateNotifyListener();
        stateWrapper.init(mActivity.get(), stateNotifyListener);
        if (stateWrapper.getNetState() == PublicEnum.NetState.DATA) {
            mView.displayNetworkFlowTip();
        }
    }
}
