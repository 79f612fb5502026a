/*
 * Connects the room's recording, playing, room and online-user view models to the top-window view
 * for the local user and the teacher. initData must run first: it fills mWcrContext, mSelf and
 * mTeacher from the class join info, looks up the four view models and registers one listener on
 * each. Listener events update shared state (isShareScreen, the two teacher-closed flags, mSelf,
 * mTeacher) and then flow out to IView callbacks and toasts, while calls from the view go the
 * other way, into the recording and playing view models. In "super" small-class mode, the self
 * audio listener and isOpenAudio refresh the view instead of opening the mic.
 */
package com.cytato.liveui.smallclass.presenter;

import android.view.View;
import android.widget.FrameLayout;

import com.cytato.commonutils.display.ToastUtils;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.MessageAward;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.viewmodel.OnlineUserViewModel;
import com.cytato.livecore.viewmodel.PlayingViewModel;
import com.cytato.livecore.viewmodel.RecordingViewModel;
import com.cytato.livecore.viewmodel.RoomViewModel;
import com.cytato.livestream.SDKConfig;

import java.util.List;

public class TopWindowPresenter implements TopWindowContract.IPresenter {
    public static final String TAG = "TopWindowPresenter";
    /**
     * Passed as the mode to startPreview and to startPlaying(playView, mode, user); onPlayUserAdd
     * passes the literals 0 and 1 instead.
     */
    public static final int PLAY_MODE = 1;
    public RecordingViewModel mRecordingViewModel;
    public PlayingViewModel mPlayingViewModel;
    public WcrContext mWcrContext;
    public TopWindowContract.IView mViewInterface;
    /**
     * Starts empty. initData sets its id and name and opens its audio, and onPublishSuccess is the
     * only place in this class that sets its stream id.
     */
    public WcrUser mSelf = new WcrUser();
    /**
     * initData fills in the teacher's id and name, and onPlayUserAdd replaces it with the whole
     * teacher stream object; the listeners' userId comparisons rely on it.
     */
    public WcrUser mTeacher = new WcrUser();
    public RoomViewModel mRoomViewModel;
    /**
     * Set when a type-6 stream is added, and cleared when a teacher stream arrives afterwards.
     */
    public boolean isShareScreen; //是否正在共享屏幕
    /**
     * Written only by onUpdateAudioStatus outside its super-mode branch, and read in onUserJoined
     * to keep the mic closed when the teacher rejoins.
     */
    public boolean isTeacherCloseMyAudio;
    /**
     * Set by onUpdateVideoStatus and cleared by selfSwitchVideo; read in onUserJoined when the
     * teacher rejoins.
     */
    public boolean isTeacherCloseMyVideo;
    public OnlineUserViewModel mOnlineUserViewModel;

    public RecordingViewModel.Listener selfListener = new RecordingViewModel.SimpleListener() {
        @Override
        public void onPublishSuccess(String streamId) {
            // Stored so that onFullScreenChanged can recognise the local stream.
            mSelf.setStreamId(streamId);
        }

        @Override
        public void onUpdateAudioStatus(boolean isOpen, boolean isAllMute, boolean isWarning) {
            //如果是超级小班 不能自动开麦
            if ("super".equals(mWcrContext.getRoomConfigInfo().getSmallClassMode()) && isOpen) {
                // In super mode with isOpen true, mSelf, the recorder and isTeacherCloseMyAudio
                // stay unchanged and only the view refreshes; isOpen false still takes the else
                // branch and closes the mic.
                mViewInterface.setAudioStatus(mSelf);
            } else {
                // For example, isOpen false sets this to true, so a later teacher rejoin reapplies
                // the closed mic.
                isTeacherCloseMyAudio = !isOpen;
                mSelf.setAudioOpen(isOpen);
                mRecordingViewModel.setRecordAudio(mSelf.isAudioOpen());
                mViewInterface.setAudioStatus(mSelf);
                if (isOpen && mViewInterface != null) {
                    // isAllMute selects between two texts, giving two possible toasts for opening
                    // and two for closing.
                    String s = isAllMute ? "\u8001\u5e08\u5df2\u53d6\u6d88\u5168\u4f53\u7981\u9ea6" : "\u8001\u5e08\u6253\u5f00\u4e86\u60a8\u7684\u9ea6\u514b\u98ce";
                    ToastUtils.show(((View) mViewInterface).getContext(), s);
                } else {
                    String s = isAllMute ? "\u8001\u5e08\u5df2\u5f00\u542f\u5168\u4f53\u7981\u9ea6" : "\u8001\u5e08\u5173\u95ed\u4e86\u60a8\u7684\u9ea6\u514b\u98ce";
                    ToastUtils.show(((View) mViewInterface).getContext(), s);
                }
            }
        }

        @Override
        public void onUpdateVideoStatus(boolean isOpen, boolean isWarning) {
            // Unlike audio, there is no super-mode check, so the camera follows the teacher's
            // command in every mode.
            mSelf.setVideoOpen(isOpen);
            isTeacherCloseMyVideo = !isOpen;
            mRecordingViewModel.setRecordVideo(mSelf.isVideoOpen());
            // The preview in the view's own container is started or stopped so the local picture
            // matches the record flag just set.
            if (isOpen) {
                mRecordingViewModel.startPreview(mViewInterface.getMyPlayView(), PLAY_MODE);
            } else {
                mRecordingViewModel.stopPreview();
            }
            mViewInterface.setVideoStatus(mSelf);
            if (isOpen && mViewInterface != null) {
                ToastUtils.show(((View) mViewInterface).getContext(), "\u8001\u5e08\u6253\u5f00\u4e86\u60a8\u7684\u6444\u50cf\u5934");
            } else {
                ToastUtils.show(((View) mViewInterface).getContext(), "\u8001\u5e08\u5173\u95ed\u4e86\u60a8\u7684\u6444\u50cf\u5934");
            }

        }

        @Override
        public void onAudioVolumeChange(int volume) {
            // Volume is forwarded only while the local mic is open.
            if (mViewInterface != null && mSelf.isAudioOpen()) {
                mViewInterface.setUserVolume(mSelf, volume);
            }
        }
    };
    /**
     * Handles remote streams from the playing view model.
     */
    public PlayingViewModel.Listener otherListener = new PlayingViewModel.SimpleListener() {
        /**
         * 开始播放音视频
         * @param stream
         */
        @Override
        public void onPlayUserAdd(WcrUser stream) {

            //如果是共享屏幕
            if (stream.getStreamType() == 6) {
                // This branch plays into the teacher container with mode 0 and skips userJoin, so
                // the view gets no join event for it.
                isShareScreen = true;
                mViewInterface.onShareScreen(true);
                mPlayingViewModel.startPlaying(mViewInterface.getTeacherPlayView(), 0, stream.getStreamId());
            } else {
                if ("teacher".equals(stream.getActorType())) { //老师
                    // A new teacher stream ends sharing: the flag is cleared and the view is told
                    // before the teacher video takes the same container with mode 1.
                    if (isShareScreen) {
                        isShareScreen = false;
                        mViewInterface.onShareScreen(false);
                    }
                    mTeacher = stream;
                    mPlayingViewModel.startPlaying(mViewInterface.getTeacherPlayView(), 1, stream.getStreamId());
                } else if ("assistant".equals(stream.getActorType())) {  //如果是助教
                    // Assistant streams play audio only; any other actor type gets no playback
                    // here but still reaches userJoin.
                    mPlayingViewModel.startPlayingAudio(stream.getStreamId());
                }
                mViewInterface.userJoin(stream);
            }
        }

        @Override
        public void onPlayUserVolume(WcrUser stream, int volume) {
            // Volume from remote users whose audio is closed is dropped.
            if (stream.isAudioOpen()) {
                mViewInterface.setUserVolume(stream, volume);
            }
        }

        @Override
        public void onPlaying(WcrUser stream) {
            mViewInterface.setVideoStatus(stream);
            // onPlaying sends true and onPlayStop sends false, each after refreshing the video
            // status.
            mViewInterface.onPlayVideoStream(stream, true);
        }

        @Override
        public void onPlayStop(WcrUser stream) {
            mViewInterface.setVideoStatus(stream);
            mViewInterface.onPlayVideoStream(stream, false);
        }

        @Override
        public void onPlayUserAudioStatusChanged(WcrUser stream, boolean hasAudio) {
            //如果是超级小班且音频已打开 只刷新状态
            if ("super".equals(mWcrContext.getRoomConfigInfo().getSmallClassMode()) && stream.isAudioOpen()) {
                // Both branches go by stream.isAudioOpen(); outside the super-and-open case,
                // playback audio is set to match that flag.
                mViewInterface.setAudioStatus(stream);
            } else {
                mPlayingViewModel.setPlayUserAudio(stream.getStreamId(), stream.isAudioOpen());
                mViewInterface.setAudioStatus(stream);
            }
        }

        @Override
        public void onPlayUserVideoStatusChanged(WcrUser stream, boolean hasVideo) {
            //是自己、老师或界面允许切换时才改变播放的视频
            if (stream.getUserId().equals(mSelf.getUserId())
                    || stream.getUserId().equals(mTeacher.getUserId())
                    || mViewInterface.shouldChangeVideoStatus(stream.getUserId())) {
                // Playback is toggled only for self, the teacher or a view-approved user, but the
                // status refresh below runs for every stream; stream.getUserId() must be non-null.
                mPlayingViewModel.setPlayUserVideo(stream.getStreamId(), stream.isVideoOpen());
            }
            mViewInterface.setVideoStatus(stream);
        }

    };


    /**
     * Forwards room-wide award, doodle, float-layout and full-screen events to the view.
     */
    public RoomViewModel.Listener roomListener = new RoomViewModel.SimpleListener() {

        @Override
        public void onAward(List<MessageAward.Award> homewordAward, int type) {
            // For example, type 0 gives isOpen true and type 1 gives false.
            mViewInterface.onAward(homewordAward, type == 0, mSelf.getUserId());
        }

        @Override
        public void onDoodleAuthorize(String userId, boolean isAuthorize) {
            super.onDoodleAuthorize(userId, isAuthorize);
            mViewInterface.onDoodleAuthorize(userId, isAuthorize);
        }

        @Override
        public void onFloatPreviewLayoutMode(int type, List<String> args) {
            super.onFloatPreviewLayoutMode(type, args);
            mViewInterface.onFloatPreviewLayoutMode(type, args);
        }

        @Override
        public void onFloatToPreview(String streamId) {
            mViewInterface.onFloatToPreview(streamId);
        }

        @Override
        public void onFloatVideoPosChanged(String streamId, float verticalPos, float horizontalPos, float freedomWidth, float freedomHeight, boolean isInner) {
            // Maps verticalPos to tx, horizontalPos to ty and isInner to windowRender.
            mViewInterface.onFloatVideoPosChanged(streamId, verticalPos, horizontalPos, freedomWidth, freedomHeight, isInner);
        }

        @Override
        public void onFullScreenChanged(boolean isFullScreen, String streamId) {
            mViewInterface.onFullScreenChange(isFullScreen, streamId);
            // streamId must be non-null; it can match only after onPublishSuccess has stored the
            // self stream id.
            if (streamId.equals(mSelf.getStreamId())) {  //如果是自己全屏 用大分辨率发流
                if (isFullScreen) {
                    // Full screen encodes at the first two entries of SDKConfig.encodeResolution
                    // as width and height; leaving full screen restores the default resolution.
                    mRecordingViewModel.setEncodeResolution(SDKConfig.encodeResolution[0], SDKConfig.encodeResolution[1]);
                } else {
                    mRecordingViewModel.setEncodeToDefaultResolution();
                }
            }
        }
    };


    @Override
    public void startPreview(FrameLayout playView) {
        mRecordingViewModel.startPreview(playView, PLAY_MODE);
    }

    @Override
    public void startPush(FrameLayout playView) {
        // Reuses startPreview, so a push always previews into playView with PLAY_MODE before
        // publishing.
        startPreview(playView);
        mRecordingViewModel.startPublish();
    }

    @Override
    public void stopPush() {
        mRecordingViewModel.stopPublish();
    }


    @Override
    public void setSelfAudioStatus(boolean isTeacherOpen) {
        // Unlike isOpenAudio, there is no super-mode check, no toast and no change to
        // isTeacherCloseMyAudio.
        mSelf.setAudioOpen(isTeacherOpen);
        mRecordingViewModel.setRecordAudio(isTeacherOpen);
        mViewInterface.setAudioStatus(mSelf);
    }

    @Override
    public void setSelfVideoStatus(boolean isTeacherOpen) {
        // Same pattern for video: the preview starts or stops before setRecordVideo, and
        // isTeacherCloseMyVideo is left unchanged.
        mSelf.setVideoOpen(isTeacherOpen);
        if (isTeacherOpen) {
            startPreview(mViewInterface.getMyPlayView());
        } else {
            mRecordingViewModel.stopPreview();
        }
        mRecordingViewModel.setRecordVideo(isTeacherOpen);
        mViewInterface.setVideoStatus(mSelf);
    }

    @Override
    public void setAudioStatus(WcrUser user, boolean hasAudio) {
        // Uses the WcrUser overload of setPlayUserAudio, while the playing listener uses the
        // stream-id overload.
        mPlayingViewModel.setPlayUserAudio(user, hasAudio);
    }

    @Override
    public void selfSwitchVideo(boolean isCameraOpen) {
        // Clearing the flag stops a later teacher rejoin in onUserJoined from forcing the camera
        // off.
        isTeacherCloseMyVideo = false;
    }


    @Override
    public boolean isTeacherCloseMyAudio() {
        return isTeacherCloseMyAudio;
    }

    @Override
    public boolean isTeacherCloseMyVideo() {
        return isTeacherCloseMyVideo;
    }

    @Override
    public void setPlayMode(String options) {
        mRecordingViewModel.setPlayMode(options);
    }

    @Override
    public void startPlaying(WcrUser user, FrameLayout playView) {
        mPlayingViewModel.startPlaying(playView, PLAY_MODE, user);
    }

    @Override
    public void startPlayingAudio(WcrUser user) {
        mPlayingViewModel.startPlayingAudio(user);
    }

    @Override
    public void stopPlaying(WcrUser user) {
        mPlayingViewModel.stopPlaying(user);
    }


    @Override
    public WcrUser getUser(String platformType) {
        // Returns mTeacher for "teacher" and mSelf for any other value, including null.
        if ("teacher".equals(platformType)) {
            return mTeacher;
        } else {
            return mSelf;
        }
    }


    @Override
    public void requestOnPlatform(WcrUser self) {
        // The null check covers calls made before initData.
        if (mRoomViewModel != null) {
            mRoomViewModel.requestOnPlatform(self);
        }
    }

    @Override
    public void onForeGround() {
        try {
            // The null checks cover lifecycle calls made before initData; one try block wraps both
            // calls, so if the recorder throws, the player is not resumed and the exception is
            // only printed.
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
    public void onBackground() {
        try {
            // Same shared try block as onForeGround: a recorder failure skips pausing the player.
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
    public void initData(Room room, TopWindowContract.IView viewInterface) {
        // Must come first, because every following line reads the class join info from this
        // context.
        this.mWcrContext = room.getWcrContext();
        this.mSelf.setUserId(mWcrContext.getClassJoinInfo().getUser().getUserId());
        this.mSelf.setUserName(mWcrContext.getClassJoinInfo().getUser().getUserName());
        // The local user starts with audio open; the video flag is not set here.
        this.mSelf.setAudioOpen(true);

        this.mTeacher.setUserId(mWcrContext.getClassJoinInfo().getClassInfo().getTeacherID());
        this.mTeacher.setUserName(mWcrContext.getClassJoinInfo().getClassInfo().getTeacherName());

        mPlayingViewModel = room.getViewModel(PlayingViewModel.class);
        mRecordingViewModel = room.getViewModel(RecordingViewModel.class);
        mRoomViewModel = room.getViewModel(RoomViewModel.class);
        mOnlineUserViewModel = room.getViewModel(OnlineUserViewModel.class);

        // Registers one listener per view model, and the listeners forward into mViewInterface,
        // which is assigned last, below.
        mPlayingViewModel.addListener(otherListener);
        mRecordingViewModel.addListener(selfListener);
        mRoomViewModel.addListener(roomListener);
        mOnlineUserViewModel.addListener(onlineUserListener);

        this.mViewInterface = viewInterface;
    }

    public OnlineUserViewModel.Listener onlineUserListener = new OnlineUserViewModel.SimpleListener() {

        @Override
        public void onUserLeft(WcrUser user) {
            super.onUserLeft(user);
            // user id must be non-null; only the teacher's playback is stopped, but every leaving
            // user reaches userLeave.
            if (user.getUserId().equals(mTeacher.getUserId())) { //如果老师退出课堂，关闭老师的音视频
                mPlayingViewModel.stopPlaying(user);
            }
            mViewInterface.userLeave(user);
        }

        @Override
        public void onUserJoined(WcrUser user) {
            super.onUserJoined(user);
            // When the teacher rejoins, closed states are reapplied through isOpenAudio(false) and
            // isOpenCamera(false), which also show toasts. Other joins are not forwarded here; the
            // view learns of them through onPlayUserAdd.
            if (user.getUserId().equals(mTeacher.getUserId())) {  //如果老师加入课堂 恢复老师关闭的音视频状态
                if (isTeacherCloseMyAudio) {
                    isOpenAudio(false);
                }

                if (isTeacherCloseMyVideo) {
                    isOpenCamera(false);
                }
            }
        }

        @Override
        public void onUserStatusChanged(WcrUser user, int oldStatus) {
            super.onUserStatusChanged(user, oldStatus);
            mViewInterface.userStatusChanged(user);
        }
    };

    @Override
    public void isOpenAudio(boolean isOpen) {
        //如果是超级小班 不能自动开麦
        if ("super".equals(mWcrContext.getRoomConfigInfo().getSmallClassMode()) && isOpen) {
            mViewInterface.setAudioStatus(mSelf);
        } else {
            mSelf.setAudioOpen(isOpen);
            mRecordingViewModel.setRecordAudio(mSelf.isAudioOpen());
            mViewInterface.setAudioStatus(mSelf);
            if (isOpen && mViewInterface != null) {
                ToastUtils.show(((View) mViewInterface).getContext(), "\u9ea6\u514b\u98ce\u5df2\u6253\u5f00");
            } else {
                ToastUtils.show(((View) mViewInterface).getContext(), "\u9ea6\u514b\u98ce\u5df2\u5173\u95ed");
            }
        }
    }

    @Override
    public void isOpenCamera(boolean isOpen) {
        // Mirrors onUpdateVideoStatus without touching isTeacherCloseMyVideo; the record flag is
        // set before the preview changes, the reverse of setSelfVideoStatus.
        mSelf.setVideoOpen(isOpen);
        mRecordingViewModel.setRecordVideo(mSelf.isVideoOpen());
        if (isOpen) {
            mRecordingViewModel.startPreview(mViewInterface.getMyPlayView(), PLAY_MODE);
        } else {
            mRecordingViewModel.stopPreview();
        }
        mViewInterface.setVideoStatus(mSelf);
        if (isOpen && mViewInterface != null) {
            ToastUtils.show(((View) mViewInterface).getContext(), "\u6444\u50cf\u5934\u5df2\u6253\u5f00");
        } else {
            ToastUtils.show(((View) mViewInterface).getContext(), "\u6444\u50cf\u5934\u5df2\u5173\u95ed");
        }
    }

}
