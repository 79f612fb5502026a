/*
 * Builds a live room from the join info, enters it and turns callbacks from the room, room-kit,
 * room-status and recording view models into calls on the screen's IView. enterRoom is the entry
 * point: it creates the room when absent, fetches the view models, attaches the listeners and
 * starts entering, so the send methods that use the room kit need it to have run first. The screen
 * acts as both the view interface and the Android Context for room building, toasts and picture
 * upload. refreshRoom leaves with its streams destroyed and re-enters, and leaveRoom leaves and
 * destroys the room.
 */
package com.cytato.liveui.smallclass;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.cytato.chat.channel.model.ChatListener;
import com.cytato.chat.channel.model.HistoryMsg;
import com.cytato.livecore.model.CMDBean;
import com.cytato.livecore.model.ChatMessage;
import com.cytato.livecore.model.ChatNoticeCmd;
import com.cytato.livecore.model.ChatPermissionCmd;
import com.cytato.livecore.model.ChatUser;
import com.cytato.livecore.model.OnlineReadCmd;
import com.cytato.livecore.model.SmallClassGroup;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.room.WcrLiveRoom;
import com.cytato.livecore.viewmodel.ChatViewModel;
import com.cytato.livecore.viewmodel.RecordingViewModel;
import com.cytato.livecore.viewmodel.RoomKitViewModel;
import com.cytato.livecore.viewmodel.RoomViewModel;
import com.cytato.liveui.interaction.InteractionWebView;
import com.cytato.msgchannel.model.StreamMessage;

import java.util.List;

public class SmallClassPresenter implements SmallClassContract.IPresenter{
    public final String TAG = SmallClassPresenter.class.getSimpleName();

    public SmallClassContract.IView mViewInterface;
    public WcrLiveRoom mWcrLiveRoom;
    public WcrClassJoinInfo mJoinInfo;

    /**
     * Same object as the view interface, cast once here; constructing with a view that is not a
     * SmallClassActivity throws ClassCastException.
     */
    public SmallClassActivity mSmallClassActivity;
    public RoomViewModel mRoomViewModel;
    public RoomKitViewModel mRoomKitViewModel;
    public RecordingViewModel mRecordingVM;
    public ChatViewModel mChatViewModel;

    public boolean mInteractionPermission = false;

    public final int STOP_INTERACTION_ANIMATION   = 16;

    public Handler mHandler;

    /**
     * Only stores references; no room exists until createRoom or enterRoom runs.
     */
    public SmallClassPresenter(SmallClassContract.IView viewInterface, WcrClassJoinInfo joininfo) {
        mViewInterface = viewInterface;
        mJoinInfo = joininfo;
        mSmallClassActivity = (SmallClassActivity)viewInterface;
    }

    private void backHandle() {
        mSmallClassActivity.finish();
    }

    private void initWrapper() {
        mViewInterface.initInteractionViewWrapper();
    }

    @Override
    public Room createRoom() {

        // The screen is passed as the Context, and the result is cast to WcrLiveRoom; each call
        // replaces the stored room without leaving the previous one.
        mWcrLiveRoom = (WcrLiveRoom) new Room.RoomBuilder()
                .setContext((Context) mViewInterface)
                .setJoinInfo(mJoinInfo)
                .build();
        return mWcrLiveRoom;
    }

    @Override
    public WcrLiveRoom enterRoom() {
        // Creates the room lazily, so callers can use enterRoom alone.
        if (mWcrLiveRoom == null) {
            createRoom();
        }

        // The chat listener is attached only when a chat view model was set before this call.
        if (null != mChatViewModel)
            mChatViewModel.setListener(mChatListener);

        //业务服务
        mRoomKitViewModel = mWcrLiveRoom.getViewModel(RoomKitViewModel.class);
        mRoomKitViewModel.setListener(mRoomKitListener);

        //房间流程事件
        mRoomViewModel = mWcrLiveRoom.getViewModel(RoomViewModel.class);
        mRoomViewModel.addListener(mRoomVMListener);

        //推流事件
        mRecordingVM = mWcrLiveRoom.getViewModel(RecordingViewModel.class);
        mRecordingVM.addListener(mRecordingVMListener);


        // 主动进入房间
        mWcrLiveRoom.enter(result -> mViewInterface.onEnterResult(result.getCode() == 0));

        mWcrLiveRoom.registerListener(new Room.SimpleListener(){
            @Override
            public void beforeLeave(int reason) {
                super.beforeLeave(reason);
                // reason 1: kicked out by the server
                if (reason == 1) {
                    if (null != mViewInterface) {
                        mViewInterface.onKickOut();
                    }
                }
            }

            @Override
            public void beginChangeStream(String localStreamId, String newStreamId) {
                super.beginChangeStream(localStreamId, newStreamId);
                mViewInterface.beginChangeStream();
            }

            @Override
            public void onChangeStreamed(String localStreamId, String newStreamId) {
                super.onChangeStreamed(localStreamId, newStreamId);
                mViewInterface.onChangedStream();
            }
        });

        return mWcrLiveRoom;
    }

    @Override
    public void leaveRoom() {
        // Leaves before destroying; the room reference is kept, not cleared.
        mWcrLiveRoom.leave();
        mWcrLiveRoom.destroy();
    }

    @Override
    public void onDestroy() {
        // Drops pending stop-animation messages so they cannot fire after the screen is gone, and
        // nulling the handler makes a repeated call a no-op.
        if(mHandler != null) {
            mHandler.removeMessages(STOP_INTERACTION_ANIMATION);
            mHandler = null;
        }
    }

    /**
     * Class status 0 and 1 map to start and end with the server timestamp; any other value is
     * ignored.
     */
    public RoomViewModel.SimpleListener mRoomVMListener = new RoomViewModel.SimpleListener() {
        @Override
        public void onClassStatusUpdate(int terminal_status, String room_id, long timestamp) {
            // 0: class started, 1: class ended
            if (terminal_status == 0) {
                mViewInterface.onStartClass(timestamp);
            } else if (terminal_status == 1) {
                mViewInterface.onEndClass(timestamp);
            }
        }

        @Override
        public void onRoomStatusUpdate(int status) {
            super.onRoomStatusUpdate(status);
            // Room status 5 triggers a room-kit message resync; every other status goes only to
            // the base listener.
            if (status == 5) {
                requestTimerSync();
            }
        }

        @Override
        public void onSmallClassGroup(SmallClassGroup group, boolean isInit) {
            // The second flag is passed through unchanged as the screen's openRank argument.
            mViewInterface.onSmallClassGroup(group,isInit);
        }

    };

    /**
     * Forwards classroom-tool events from the room kit (responder, timer, online test, hand-up,
     * dice) to the screen, passing arguments in the order they arrive.
     */
    public RoomKitViewModel.SimpleListener mRoomKitListener = new RoomKitViewModel.SimpleListener() {
        @Override
        public void onSign() {

        }

        @Override
        public void onResponder(String fromAppId, String responderAppId, String responderNickname) {
            mViewInterface.onResponder(fromAppId,responderAppId,responderNickname);
        }

        @Override
        public void onTimer(String postion, String kind, String type , int times) {
            mViewInterface.onTimerCommand(postion,kind,type,times);
        }

        @Override
        public void onOnlineTestCmd(int durationSeconds, String roomId, String testId, String curPublishId) {
            mViewInterface.onOnlineTestCmd(durationSeconds,roomId,testId,curPublishId);
        }

        @Override
        public void onHandUp(String fromAppId, boolean hand_up) {
            mViewInterface.onHandUp(fromAppId,hand_up);
        }

        @Override
        public void onDice(String dice_from_app_id, int dice_point) {
            mViewInterface.onDiceCommand(dice_from_app_id, dice_point);
        }

        @Override
        public void onlineRead(String perm, String kind, OnlineReadCmd.CommandBean.ArgsBean args) {
            super.onlineRead(perm, kind, args);
            new CMDBean();
        }

    };

    /**
     * Attached only in enterRoom and only when the chat view model is set; no callback here calls
     * the screen.
     */
    public ChatViewModel.Listener mChatListener = new ChatViewModel.Listener() {
        @Override
        public void userJoinRoom(ChatUser user) {

        }

        @Override
        public void userLeaveRoom(ChatUser user) {

        }

        @Override
        public void userOffline(ChatUser user) {

        }

        @Override
        public void reconneted() {

        }

        @Override
        public void receiveNotice(ChatNoticeCmd cmd) {

        }

        @Override
        public void receiveMessage(ChatMessage message) {

        }

        @Override
        public void historyMessage(List<HistoryMsg> list) {

        }

        @Override
        public void setChatPermission(ChatPermissionCmd cmd) {

        }

        @Override
        public void selfJoinRoom(ChatListener.Result<String> result) {
            int resultCode = result.resultCode;
        }

        @Override
        public void disconnected() {

        }
    };

    public void onPause() {


    }

    public void onStop() {

    }


    @Override
    public void refreshRoom() {
        // Does nothing when no room has been created yet.
        if (null != mWcrLiveRoom) {
            mWcrLiveRoom.leaveWithDestroyStream(result -> {
                // Success is reported to the screen once leaving succeeds; the re-enter call's own
                // result is not waited for.
                if (result.getCode() == 0) {
                    mWcrLiveRoom.enter();

                    if (mViewInterface != null) {
                        mViewInterface.refreshSuccess();
                    }
                } else {
                    if (mViewInterface != null) {
                        mViewInterface.refreshFailed();
                    }
                }
            });
        }
    }

    @Override
    public void requestTimerSync() {
        // Guarded so a call before enterRoom does nothing, whereas the send methods below have no
        // guard and need enterRoom to have set the room kit first.
        if (mRoomKitViewModel != null) {
            mRoomKitViewModel.requestMessageSync();
        }
    }

    @Override
    public void sendHandUp(String target, boolean display, StreamMessage.Callback cb) {
        mRoomKitViewModel.sendHandUp(target, display, cb);
    }

    @Override
    public void sendTestAnswer(int answerId, String answerText, StreamMessage.Callback cb) {
        mRoomKitViewModel.sendTestAnswer(answerId,answerText, cb);
    }


    @Override
    public void initInteractionViewWrapper(InteractionWebView webView) {
    }

    @Override
    public void sendResponder() {
        mRoomKitViewModel.sendResponder();
    }

    @Override
    public void sendPicture(String path) {
        // No-op when there is no chat view model; otherwise the screen is used as Context for both
        // the upload and the toasts, and failure and progress callbacks leave the screen
        // untouched.
        if (mChatViewModel != null) {
            ChatViewModel.SendPicListener sendPicListener = new ChatViewModel.SendPicListener() {
                @Override
                public void startSendPic(String s) {
                    Toast.makeText((Context)mViewInterface,"start send pic",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void finishSendPic(String s, String s1) {
                    Toast.makeText((Context)mViewInterface,"finish send pic",Toast.LENGTH_SHORT).show();

                }

                @Override
                public void sendFaile(String s) {

                }

                @Override
                public void updateSendProgress(String s, int i) {
                }
            };
            mChatViewModel.sendPictureMessage((Context) mViewInterface, path,sendPicListener);
        }
    }

    /**
     * Passes each network-quality value from the recording view model straight to the screen after
     * the base listener handles it.
     */
    public RecordingViewModel.SimpleListener mRecordingVMListener = new RecordingViewModel.SimpleListener() {
        @Override
        public void onNetworkQuality(int quality) {
            super.onNetworkQuality(quality);
            mViewInterface.onNetworkQuality(quality);
        }
    };

    /**
     * Stores the flag for this presenter; nothing shown here reads it.
     */
    public void setCurrentInteractionPermission(boolean permission) {
        mInteractionPermission = permission;
    }

}
