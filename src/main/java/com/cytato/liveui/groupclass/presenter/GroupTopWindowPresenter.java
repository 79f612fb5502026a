/*
 * Connects a live room's recording, playing, room and online-user view models to a group-class top
 * window view. initData must run first: it reads the class join info from the room's context,
 * fills the local user, fetches the four view models and registers one listener on each. Calls
 * from the view (play or stop remote users, switch the own mic or camera, preview, publish,
 * background and foreground) are passed to the view models, and listener events are filtered,
 * mostly to actor type "student", and passed back to the view. mSelf is the shared local-user
 * record that commands, listeners and the publish callback read and update. After onDestroy the
 * view model fields are null, so commands only log errors.
 */
package com.cytato.liveui.groupclass.presenter;

import android.view.View;
import android.widget.FrameLayout;

import com.cytato.commonutils.display.ToastUtils;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.MessageAward;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.viewmodel.OnlineUserViewModel;
import com.cytato.livecore.viewmodel.PlayingViewModel;
import com.cytato.livecore.viewmodel.RecordingViewModel;
import com.cytato.livecore.viewmodel.RoomViewModel;

import java.util.List;

public class GroupTopWindowPresenter implements GroupTopWindowContract.IPresenter {
    /**
     * These view model fields are null until initData and again after onDestroy, which is why
     * every command checks them before use.
     */
    public RecordingViewModel mRecordingViewModel;
    public PlayingViewModel mPlayingViewModel;
    public RoomViewModel mRoomViewModel;

    public OnlineUserViewModel mOnlineUserViewModel;

    public GroupTopWindowContract.IView mViewInterface;

    public final String TAG = GroupTopWindowPresenter.class.getSimpleName();
    /**
     * Passed as the mode argument to both PlayingViewModel.startPlaying and
     * RecordingViewModel.startPreview.
     */
    public final int PLAY_MODE = 1;
    public WcrContext mWcrContext;
    /**
     * The local user: id and name are copied in initData, audio and video flags are set by
     * setOpenAudio and setOpenCamera, and the stream id by onPublishSuccess.
     */
    public WcrUser mSelf = new WcrUser();
    public WcrClassJoinInfo mWcrClassJoinInfo;
    public WcrClassJoinInfo.User mUserInfo;
    public WcrClassJoinInfo.ClassInfo mClassInfo;

    /**
     * Read only by onFullScreenChanged in roomListener.
     */
    public String teacherId;


    @Override
    public void initData(Room room, GroupTopWindowContract.IView mainRoomInterface) {
        // Each getter result is used without a null check, so a room without context, join info,
        // user or class info throws here before any listener is registered.
        mViewInterface = mainRoomInterface;
        mWcrContext = room.getWcrContext();
        mWcrClassJoinInfo = mWcrContext.getClassJoinInfo();
        mUserInfo = mWcrClassJoinInfo.getUser();
        mClassInfo = mWcrClassJoinInfo.getClassInfo();

        teacherId = mClassInfo.getTeacherID();


        // The own id is what the playing listener compares event user ids against to tell the
        // local student from other students.
        mSelf.setUserId(mUserInfo.getUserId());
        mSelf.setUserName(mUserInfo.getUserName());

        mPlayingViewModel = room.getViewModel(PlayingViewModel.class);
        mRecordingViewModel = room.getViewModel(RecordingViewModel.class);
        mRoomViewModel = room.getViewModel(RoomViewModel.class);
        // The fields the listeners read (the view, mSelf, teacherId, mPlayingViewModel) are all
        // set before the first addListener call below.
        mOnlineUserViewModel = room.getViewModel(OnlineUserViewModel.class);
        //注册监听
        mRecordingViewModel.addListener(recordingListener);
        //注册拉流监听
        mPlayingViewModel.addListener(playingListener);
        mRoomViewModel.addListener(roomListener);
        mOnlineUserViewModel.addListener(onlineUserListener);
    }

    @Override
    public void startPlaying(WcrUser playInfo, FrameLayout surfaceView) {
        // playInfo must not be null: its id is read for the log before the view model check.
        logTag(TAG, "startPlaying ---> " + playInfo.getUserId());
        if (mPlayingViewModel != null) {
            mPlayingViewModel.startPlaying(surfaceView, PLAY_MODE, playInfo);
        } else {
            logTagE(TAG, "startPlaying() ---> PlayingViewModel is null");
        }
    }

    @Override
    public void setAudioStatus(WcrUser user, boolean open) {
        // user is dereferenced for the log, so a null user throws even when the view model is
        // missing.
        logTag(TAG, "setAudioStatus ---> " + user.getUserId() + " -- " + open);
        if (mPlayingViewModel != null) {
            mPlayingViewModel.setPlayUserAudio(user, open);
        } else {
            logTagE(TAG, "setAudioStatus() ---> PlayingViewModel is null");
        }
    }

    @Override
    public void setVideoStatus(WcrUser user, boolean open) {
        logTag(TAG, "setVideoStatus ---> " + user.getUserId() + " -- " + open);
        if (mPlayingViewModel != null) {
            mPlayingViewModel.setPlayUserVideo(user, open);
        } else {
            logTagE(TAG, "setVideoStatus() ---> PlayingViewModel is null");
        }
    }

    @Override
    public void onBackground() {
        // Recording goes to background before playing; if the recording call throws, the exception
        // is printed and the playing view model is not sent to background.
        try {
            if (mRecordingViewModel != null) {
                mRecordingViewModel.goBackground();
            }
            if (mPlayingViewModel != null) {
                mPlayingViewModel.goBackground();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // destroyPlayer must run before the fields are cleared, because stopPublish needs
        // mRecordingViewModel; afterwards it would only log an error.
        destroyPlayer();

        if (mPlayingViewModel != null) {

            // Each listener is removed before its field is set to null, so removeListener receives
            // the same object that initData registered. A second onDestroy skips these blocks but
            // still runs destroyPlayer.
            mPlayingViewModel.removeListener(playingListener);
            playingListener = null;
            mPlayingViewModel = null;
        }
        if (mRecordingViewModel != null) {
            mRecordingViewModel.removeListener(recordingListener);
            recordingListener = null;
            mRecordingViewModel = null;
        }
        if (mOnlineUserViewModel != null) {
            mOnlineUserViewModel.removeListener(onlineUserListener);
            onlineUserListener = null;
            mOnlineUserViewModel = null;
        }

        if (mRoomViewModel != null) {
            mRoomViewModel.removeListener(roomListener);
            roomListener = null;
            mRoomViewModel = null;
        }
    }

    @Override
    public void onForeGround() {
        // Same order and exception handling as onBackground, for the return to foreground.
        try {
            if (mRecordingViewModel != null) {
                mRecordingViewModel.backForeground();
            }
            if (mPlayingViewModel != null) {
                mPlayingViewModel.backForeground();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setOpenAudio(boolean open, boolean allMute, boolean isToast) {
        logTag(TAG, "setOpenAudio ---> " + open + " -- " + isToast);
        // The local flag is updated before the recording view model, so the volume callback in
        // recordingListener sees the new state.
        if (mSelf != null) {
            mSelf.setAudioOpen(open);
        }
        if (mRecordingViewModel != null) {
            mRecordingViewModel.setRecordAudio(open);
        }
        if (isToast) {
            if (open) {
                if (null != mViewInterface) {
                    // allMute only picks the wording: with open true it selects the message about
                    // the teacher lifting the all-mute, otherwise the plain microphone-on message;
                    // the closed branch mirrors this.
                    String tips = allMute ? "老师已取消全体禁麦" : "麦克风已打开";
                    // The cast requires the view object to also be an Android View; any other
                    // implementation throws ClassCastException here.
                    ToastUtils.show(((View) mViewInterface).getContext(), tips);
                }
            } else {
                if (null != mViewInterface) {
                    String tips = allMute ? "老师已开启全体禁麦" : "麦克风已关闭";
                    ToastUtils.show(((View) mViewInterface).getContext(), tips);
                }
            }
        }
    }

    @Override
    public void setOpenCamera(boolean open, boolean isToast) {
        logTag(TAG, "setOpenCamera ---> " + open + " -- " + isToast);
        if (mSelf != null) {
            mSelf.setVideoOpen(open);
        }
        if (mRecordingViewModel != null) {
            mRecordingViewModel.setRecordVideo(open);
        }
        // The preview change happens whatever isToast is: opening asks the view to start its
        // preview, closing stops the recording preview directly.
        if (open) {
            if (mViewInterface != null) {
                mViewInterface.startPreview();
            }
        } else {
            stopPreview();
        }
        if (isToast) {
            if (open){
                if (mViewInterface != null) {
                    ToastUtils.show(((View) mViewInterface).getContext(), "摄像头已打开");
                }
            }else {
                if (mViewInterface != null) {
                    ToastUtils.show(((View) mViewInterface).getContext(), "摄像头已关闭");
                }
            }

        }
    }

    @Override
    public void startPlayingAudio(WcrUser playInfo) {
        logTag(TAG, "startPlayingAudio ---> " + playInfo.getUserId());
        if (mPlayingViewModel != null) {
            mPlayingViewModel.startPlayingAudio(playInfo);
        } else {
            logTagE(TAG, "startPlayingAudio() ---> PlayingViewModel is null");
        }
    }

    @Override
    public void stopPlaying(WcrUser playInfo) {
        // Also called by the playing and online-user listeners when a student is removed or
        // leaves.
        logTag(TAG, "stopPlaying ---> " + playInfo.getUserId());
        if (mPlayingViewModel != null) {
            mPlayingViewModel.stopPlaying(playInfo);
        } else {
            logTagE(TAG, "stopPlaying() ---> PlayingViewModel is null");
        }
    }

    @Override
    public void startPreview(FrameLayout previewContainer) {
        logTag(TAG, "startPreview()");
        if (mRecordingViewModel != null) {
            mRecordingViewModel.startPreview(previewContainer, PLAY_MODE);
        } else {
            logTagE(TAG, "startPreview() ---> RecordingViewModel is null");
        }
    }

    @Override
    public void startPublish(FrameLayout previewContainer) {
        logTag(TAG, "startPublish()");
        if (mRecordingViewModel != null) {
            // Preview is started on the same container before publishing begins; stopPublish does
            // the reverse order, stopping preview first.
            startPreview(previewContainer);
            mRecordingViewModel.startPublish();
        } else {
            logTagE(TAG, "startPublish() ---> RecordingViewModel is null");
        }
    }

    public void stopPreview() {
        logTag(TAG, "stopPreview()");
        if (mRecordingViewModel != null) {
            mRecordingViewModel.stopPreview();
        } else {
            logTagE(TAG, "stopPreview() ---> RecordingViewModel is null");
        }
    }

    public void stopPublish() {
        logTag(TAG, "stopPublish()");
        if (mRecordingViewModel != null) {
            stopPreview();
            mRecordingViewModel.stopPublish();
        } else {
            logTagE(TAG, "stopPublish() ---> RecordingViewModel is null");
        }
    }

    private void destroyPlayer(){

        // Stops the own preview and publish, then asks the view to stop the other users' playback.
        stopPublish();

        if (mViewInterface != null) {
            mViewInterface.stopOtherPlaying();
        }
    }

    /**
     * Every callback except onPlayUserVolume ignores users whose actor type is not exactly
     * "student".
     */
    public PlayingViewModel.Listener playingListener = new PlayingViewModel.SimpleListener() {
        @Override
        public void onPlaying(WcrUser user) {
            if ("student".equals(user.getActorType())) {
                if (mViewInterface != null) {
                    mViewInterface.setOtherStudentAudio(user.getUserId(), user.isAudioOpen());
                    mViewInterface.setOtherStudentVideo(user.getUserId(), user.isVideoOpen());
                }
            }
        }

        @Override
        public void onPlayUserVolume(WcrUser user, int volume) {
            // Volume is forwarded only while the user's audio is open, so a muted user's level is
            // not shown.
            if (user.isAudioOpen()) {
                if (mViewInterface != null) {
                    mViewInterface.setUserVolume(user, volume);
                }
            }
        }

        @Override
        public void onPlayUserAudioStatusChanged(WcrUser user, boolean isBackForeground) {
            if ("student".equals(user.getActorType())) {
                String userId = user.getUserId();
                logTag(TAG, "onPlayUserAudioStatusChanged is " + userId + " -- " + user.isAudioOpen() + " -- isBackForeground = " + isBackForeground);
                // For the local student the two branches differ only in the third argument to the
                // view's setOpenAudio: false when the change comes from a background or foreground
                // switch, true otherwise. Other students only get their audio icon updated.
                if (userId.equals(mSelf.getUserId())) {
                    if (isBackForeground) {
                        if (mViewInterface != null) {
                            mViewInterface.setOpenAudio(user.isAudioOpen(), false, false, true);
                        }
                    } else {
                        if (mViewInterface != null) {
                            mViewInterface.setOpenAudio(user.isAudioOpen(), false, true, true);
                        }
                    }
                } else {
                    if (mViewInterface != null) {
                        mViewInterface.setOtherStudentAudio(userId, user.isAudioOpen());
                    }
                }
            }

        }

        @Override
        public void onPlayUserVideoStatusChanged(WcrUser user, boolean isBackForeground) {
            if ("student".equals(user.getActorType())) {
                String userId = user.getUserId();
                logTag(TAG, "onPlayUserVideoStatusChanged is " + userId + " -- " + user.isVideoOpen() + " -- isBackForeground = " + isBackForeground);
                // Same pattern as the audio callback; here the second argument is false for a
                // background or foreground switch and true otherwise.
                if (userId.equals(mSelf.getUserId())) {
                    if (isBackForeground) {
                        if (mViewInterface != null) {
                            mViewInterface.setOpenCamera(user.isVideoOpen(), false, true);
                        }
                    } else {
                        if (mViewInterface != null) {
                            mViewInterface.setOpenCamera(user.isVideoOpen(), true, true);
                        }
                    }
                } else {
                    if (mViewInterface != null) {
                        mViewInterface.setOtherStudentVideo(userId, user.isVideoOpen());
                    }
                }
            }
        }

        @Override
        public void onPlayUserAdd(WcrUser user) {
            if ("student".equals(user.getActorType())) {
                if (mViewInterface != null) {
                    mViewInterface.userJoin(user);
                }
            }

        }

        @Override
        public void onPlayUserRemove(WcrUser user) {
            // A removed student's playback is stopped through stopPlaying, which logs and does
            // nothing more if the playing view model is already gone.
            super.onPlayUserRemove(user);
            if ("student".equals(user.getActorType())) {
                stopPlaying(user);
            }
        }

        @Override
        public void onPlayStop(WcrUser user) {
            // After playback stops, the view is refreshed with the user's current audio and video
            // flags.
            if ("student".equals(user.getActorType())) {
                if (mViewInterface != null) {
                    mViewInterface.setOtherStudentAudio(user.getUserId(), user.isAudioOpen());
                    mViewInterface.setOtherStudentVideo(user.getUserId(), user.isVideoOpen());
                }
            }
        }
    };

    public OnlineUserViewModel.Listener onlineUserListener = new OnlineUserViewModel.SimpleListener() {

        @Override
        public void onUserLeft(WcrUser user) {
            super.onUserLeft(user);

            // A leaving student has playback stopped before the view is told; for a teacher only
            // the view is told; other actor types are ignored.
            String actorType = user.getActorType();
            if ("student".equals(actorType)) {
                stopPlaying(user);
                if (mViewInterface != null) {
                    mViewInterface.studentLeave(user);
                }
            } else if ("teacher".equals(actorType)) {
                if (mViewInterface != null) {
                    mViewInterface.teacherLeave(user);
                }
            }
        }

        @Override
        public void onUserStatusChanged(WcrUser user, int status) {
            super.onUserStatusChanged(user, status);
            if (mViewInterface != null) {
                // A status of 1 becomes true; any other value, including 0 or negatives, becomes
                // false.
                mViewInterface.userStatusChanged(user, status == 1);
            }
        }
    };
    public RecordingViewModel.Listener recordingListener = new RecordingViewModel.SimpleListener() {

        @Override
        public void onAudioVolumeChange(int volume) {
            // The own volume is shown only while mSelf's audio flag is open, as last set by
            // setOpenAudio.
            if (mViewInterface != null && mSelf.isAudioOpen()) {
                mViewInterface.setUserVolume(mSelf, volume);
            }
        }

        @Override
        public void onPublishSuccess(String streamId) {
            // Keeps the stream id on mSelf so other code reading the local user sees the published
            // stream.
            mSelf.setStreamId(streamId);
        }

        @Override
        public void onUpdateAudioStatus(boolean audioOpen, boolean audioMuteAll, boolean isBackForeground) {
            if (mViewInterface != null) {
                logTag(TAG, "onUpdateAudioStatus ---> " + audioOpen + " -- isBackForeground = " + isBackForeground);
                // audioMuteAll is passed through unchanged; as in the playing listener, the third
                // argument is false for a background or foreground switch and true otherwise.
                if (isBackForeground) {
                    mViewInterface.setOpenAudio(audioOpen, audioMuteAll,false,true);
                } else {
                    mViewInterface.setOpenAudio(audioOpen,audioMuteAll,true,true);
                }
            }


        }

        @Override
        public void onUpdateVideoStatus(boolean videoOpen, boolean isBackForeground) {
            if (mViewInterface != null) {
                logTag(TAG, "onUpdateVideoStatus ---> " + videoOpen + " -- isBackForeground = " + isBackForeground);
                if (isBackForeground) {
                    // Mirrors onUpdateAudioStatus: the second argument is false for a background
                    // or foreground switch and true otherwise.
                    mViewInterface.setOpenCamera(videoOpen,false,true);
                } else {
                    mViewInterface.setOpenCamera(videoOpen,true,true);
                }

            }

        }
    };

    private void logTag(String tag, String meg) {
        // All presenter logging goes through the shared LiveRoomManager logger under TAG.
        LiveRoomManager.logger().logTag(tag, meg);
    }

    private void logTagE(String tag, String meg) {
        LiveRoomManager.logger().logTagE(tag, meg);
    }

    /**
     * Forwards room events to the view; only onFullScreenChanged filters, and onAward converts its
     * count to a boolean.
     */
    public RoomViewModel.Listener roomListener = new RoomViewModel.SimpleListener() {

        @Override
        public void onAward(List<MessageAward.Award> awards, int views) {
            if (mViewInterface != null) {
                // The view gets true only when views is 0, for example views 3 gives false, along
                // with the local user's id.
                mViewInterface.onAward(awards, views == 0, mSelf.getUserId());

            }
        }

        @Override
        public void onDoodleAuthorize(String targetUserId, boolean empower) {
            super.onDoodleAuthorize(targetUserId, empower);
            if (mViewInterface != null) {
                mViewInterface.onDoodleAuthorize(targetUserId, empower);
            }
        }

        @Override
        public void onFloatPreviewLayoutMode(int mode, List<String> targetUserIdList) {
            super.onFloatPreviewLayoutMode(mode, targetUserIdList);
            if (mViewInterface != null) {
                mViewInterface.onFloatPreviewLayoutMode(mode, targetUserIdList);
            }
        }

        @Override
        public void onFloatToPreview(String previewUserId) {
            if (mViewInterface != null) {
                mViewInterface.onFloatToPreview(previewUserId);
            }
        }

        // This is an exact id comparison, so only the teacher's own id is skipped. Full-screen
        // changes for the teacher never reach the view. teacherId should have been set by
        // initData; if it is null, no target is skipped.
        @Override
        public void onFullScreenChanged(boolean fullScreen, String targetUserId) {
            if (!targetUserId.equals(teacherId)){
                if (mViewInterface != null) {
                    mViewInterface.onFullScreenChange(fullScreen, targetUserId);
                }
            }

        }

        @Override
        public void onFloatVideoPosChanged(String targetUserId,
                                           float posLeftRatio, float posTopRatio,
                                           float videoWidthRatio, float videoHeightRatio, boolean isEffective) {
            if (mViewInterface != null) {
                // The position and size ratios and the effective flag are passed on unchanged.
                mViewInterface.onFloatVideoPosChanged(targetUserId, posLeftRatio, posTopRatio, videoWidthRatio, videoHeightRatio, isEffective);
            }
        }
    };
}
