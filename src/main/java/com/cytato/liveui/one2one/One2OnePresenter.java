/*
 * Runs a one-to-one live class for the student. initRoom builds a single Room, takes its view
 * models and registers listeners that turn room, user, doodle, kit, playback and recording events
 * into calls on the view. The other methods are commands for publishing, playing, toggling mic and
 * camera, refreshing and lifecycle. Only pause, resume and requestOnPlatform check for a missing
 * room or view model, so initRoom must run before the other commands. Two flags record when the
 * teacher has remotely closed the student's mic or camera, and teacher join and leave events read
 * them. Toasts cast the view to Context, so the view implementation must be a Context or the cast
 * throws.
 */
package com.cytato.liveui.one2one;

import android.content.Context;
import android.widget.FrameLayout;

import com.cytato.commonutils.display.ToastUtils;
import com.cytato.livecore.model.MessageAward;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.model.notify.CompleteResult;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.viewmodel.DoodleViewModel;
import com.cytato.livecore.viewmodel.OnlineUserViewModel;
import com.cytato.livecore.viewmodel.PlayingViewModel;
import com.cytato.livecore.viewmodel.RecordingViewModel;
import com.cytato.livecore.viewmodel.RoomKitViewModel;
import com.cytato.livecore.viewmodel.RoomViewModel;

import java.util.List;

/**
 * Every view callback is guarded by a null check on view, so clearing the field stops UI updates
 * while room events keep arriving.
 */
public class One2OnePresenter implements One2OneContract.Presenter {

    public One2OneContract.View view;
    public PlayingViewModel playingViewModel;
    public RecordingViewModel recordingViewModel;
    public RoomKitViewModel roomKitViewModel;
    public RoomViewModel roomViewModel;
    /**
     * Both flags are written only by the recording listener's status callbacks: true when the
     * teacher closed the device, false when the teacher opened it.
     */
    public boolean isTeacherCloseMyAudio;
    public boolean isTeacherCloseMyVideo;
    public Room room;

    public One2OnePresenter(One2OneContract.View view) {
        this.view = view;
    }

    @Override
    public void destroyRoom() {
        // Throws if initRoom was never called, because room is only assigned there.
        room.destroy();
    }

    @Override
    public Room initRoom(final Context context, final WcrClassJoinInfo classJoinInfo) {
        // createRoom keeps an existing Room, so a second call reuses it and ignores the new
        // context and join info.
        createRoom(context, classJoinInfo);
        playingViewModel = room.getViewModel(PlayingViewModel.class);
        recordingViewModel = room.getViewModel(RecordingViewModel.class);
        OnlineUserViewModel onlineUserViewModel = room.getViewModel(OnlineUserViewModel.class);
        roomKitViewModel = room.getViewModel(RoomKitViewModel.class);
        roomViewModel = room.getViewModel(RoomViewModel.class);

        // playListener and recordListener are field instances built when the presenter is
        // constructed, so they already exist here.
        playingViewModel.addListener(playListener);
        recordingViewModel.addListener(recordListener);

        room.enter((CompleteResult data) -> {
            // Code 0 is the only success value; any other code reports enterRoomFailed.
            if (data.getCode() == 0) {
                if (view != null) {
                    view.enterRoomSuccess();
                }
            } else {
                if (view != null) {
                    view.enterRoomFailed();
                }
            }
        });

        room.registerListener(new Room.SimpleListener() {
            @Override
            public void beforeLeave(int reason) {
                super.beforeLeave(reason);
                // Other leave reasons produce no view callback.
                if (reason == 1) { //被踢出房间
                    if (view != null) {
                        view.onKickOut();
                    }
                }
            }
        });

        onlineUserViewModel.addListener(new OnlineUserViewModel.SimpleListener() {
            @Override
            public void onUserJoined(WcrUser user) {
                super.onUserJoined(user);
                final String teacher = "teacher";
                if (teacher.equals(user.getActorType())) {
                    if (view != null) {
                        // On this view's scale, 0 means the teacher is present and 1 means absent.
                        view.onTeacherState(0);
                    }
                    // isOpenAudio(false) closes the mic and shows a toast without touching the
                    // flag, so the same check repeats on every later rejoin.
                    if (isTeacherCloseMyAudio) {//老师重新加入  根据老师关闭麦克风之前设值音频状态
                        isOpenAudio(false);
                    }

                    if (isTeacherCloseMyVideo) {//老师重新加入  根据老师关闭摄像头之前设值视频状态
                        isOpenCamera(false);
                    }
                }
            }

            @Override
            public void onUserLeft(WcrUser user) {
                super.onUserLeft(user);
                final String teacher = "teacher";
                if (teacher.equals(user.getActorType())) {
                    if (view != null) {
                        // Doodle permission is withdrawn as soon as the teacher leaves, before any
                        // authorize event arrives.
                        view.onDoodleAuthorize(false);
                        view.onTeacherState(1);
                    }
                    // The mic is reopened while the teacher is away, but the flag stays true, so a
                    // rejoin closes it again.
                    if (isTeacherCloseMyAudio) {//老师离开  开启麦克风
                        isOpenAudio(true);
                    }

                    if (isTeacherCloseMyVideo) {//老师离开  开启摄像头
                        isOpenCamera(true);
                    }

                }
            }

            @Override
            public void onUserStatusChanged(WcrUser user, int status) {
                super.onUserStatusChanged(user, status);
                if ("teacher".equals(user.getActorType())) {
                    if (view !=null){
                        // User status 0 is reported as teacher state 1 (absent), and every other
                        // status as 0 (present).
                        if (status == 0) {
                            view.onTeacherState(1);
                        } else {
                            view.onTeacherState(0);
                        }
                    }
                }
            }
        });

        DoodleViewModel doodleViewModel = room.getViewModel(DoodleViewModel.class);

        doodleViewModel.addListener(new DoodleViewModel.SimpleListener() {
            @Override
            public void onAuthorize(boolean isAuthorize) {
                super.onAuthorize(isAuthorize);
                if (view != null) {
                    view.onDoodleAuthorize(isAuthorize);
                }
            }
        });

        roomKitViewModel.setListener(new RoomKitViewModel.SimpleListener() {
            @Override
            public void onTimer(String actionId, String timerStatus, String fileid, int time) {
                if (view != null) {
                    view.onTimerCommand(actionId, timerStatus, fileid, time);
                }
            }

            @Override
            public void onDice(String actionId, int number) {
                if (view != null) {
                    view.onDiceCommand(actionId, number);
                }

            }
        });

        roomViewModel.addListener(new RoomViewModel.SimpleListener() {
            @Override
            public void onAward(List<MessageAward.Award> list, int totalReward) {
                super.onAward(list, totalReward);
                // An empty award list is ignored; otherwise only the first entry is checked.
                if (list.size() == 0) {
                    return;
                }

                // For example, with list [{userId "A", totalStar 3}], totalReward 10 and joined
                // user "A", the view gets onAward(3, 10); for any other user nothing is shown.
                String userId = list.get(0).getUserId();
                int totalStar = list.get(0).getTotalStar();
                // The joined user's id is read from the room context on each award, not kept from
                // initRoom.
                WcrClassJoinInfo classJoinInfo = room.getWcrContext().getClassJoinInfo();
                String joinUserId = classJoinInfo.getUser().getUserId();
                if (view != null && userId.equals(joinUserId)) {
                    view.onAward(totalStar, totalReward);
                }

            }

            @Override
            public void onClassStatusUpdate(int status, String actionId, long timeout) {
                super.onClassStatusUpdate(status, actionId, timeout);
                if(view != null ) {
                    // Status 0 starts the class and any other value ends it; timeout is passed as
                    // text, so 120 becomes "120".
                    if (status == 0) {
                        view.onClassStart(timeout + "");
                    } else {
                        view.onClassEnd(timeout + "");
                    }
                }
            }

            @Override
            public void onFullScreenChanged(boolean fullscreen, String renderId) {
                if (view == null) return;
                if (fullscreen) {
                    // Fullscreen is shown as a float with an empty id, left and top 1, and width
                    // and height 0; leaving fullscreen returns the empty id to preview.
                    view.onChangePreviewToFloat("", 1f, 1f, 0, 0);
                } else {
                    view.onFloatToPreview("");
                }

            }

            @Override
            public void onChangePreviewToFloat(String id, float left, float top, float width, float height) {
                if(view != null) view.onChangePreviewToFloat(id,left,top,width,height);
            }

            @Override
            public void onFloatToPreview(String id) {
                if(view != null) view.onFloatToPreview(id);

            }

            @Override
            public void onFloatVideoPosChanged(String id, float left, float top, float width, float height, boolean isVisible) {
                if (view != null) view.onFloatVideoPosChanged(id, left, top, width, height, isVisible);

            }

            @Override
            public void onRoomStatusUpdate(int statusCode) {
                super.onRoomStatusUpdate(statusCode);
                // Only status code 5 triggers a message sync, and only if the kit view model has
                // been set.
                if (statusCode == 5 && roomKitViewModel != null) {
                    roomKitViewModel.requestMessageSync();//主动请求消息同步
                }
            }

        });

        return room;
    }

    @Override
    public void isOpenAudio(boolean isOpenAudio) {
        recordingViewModel.setRecordAudio(isOpenAudio);
        if (view != null) {
            // The first argument means muted, so opening sends (false, 0) and closing sends (true,
            // 0), which resets the shown level.
            view.onRecordingVolume(!isOpenAudio, 0);

        }
        if (isOpenAudio && view != null) {
            // Toast texts say the microphone is on or off.
            ToastUtils.show((Context) view, "麦克风已打开");

        } else if (view != null) {
            ToastUtils.show((Context) view, "麦克风已关闭");

        }
    }

    @Override
    public void isOpenCamera(boolean isOpenCamera) {
        // A local toggle does not change isTeacherCloseMyVideo.
        recordingViewModel.setRecordVideo(isOpenCamera);
        if (view != null) {
            view.onStudentVideoOpen(isOpenCamera);
        }

        if (isOpenCamera && view != null) {
            ToastUtils.show((Context) view, "摄像头已打开");

        } else if (view != null) {
            ToastUtils.show((Context) view, "摄像头已关闭");
        }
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
    public void leaveRoom() {
        room.leave();
    }

    @Override
    public void pause() {
        // Only room is checked; the view models are assigned in initRoom straight after the room
        // is created.
        if(room != null) {
            recordingViewModel.goBackground();
            playingViewModel.goBackground();
        }
    }

    @Override
    public void refreshRoom() {
        //调用退出房间并重新初始化流的过程
        room.leaveWithDestroyStream((CompleteResult data) -> {
            if (data.getCode() == 0) {//刷新成功重新加入房间
                // enter is called with no callback, so enterRoomSuccess is not raised, and
                // refreshRoomSuccess is reported without waiting for the new enter to finish.
                room.enter();
                if (view != null) view.refreshRoomSuccess();
            } else {
                if (view != null) view.refreshRoomFailed();
            }
        });
    }

    @Override
    public void requestOnPlatform(WcrUser wcrUser) {
        // Skipped silently when initRoom has not run.
        if (roomViewModel != null) {
            roomViewModel.requestOnPlatform(wcrUser);
        }
    }

    @Override
    public void resume() {

        if(room != null) {
            recordingViewModel.backForeground();
            playingViewModel.backForeground();

            //进后台回来调用

            if (roomKitViewModel != null) {
                // The sync runs after both view models return to the foreground, using the same
                // call as room status 5.
                roomKitViewModel.requestMessageSync();
            }
        }
    }

    @Override
    public void selfSwitchVideo(boolean enable) {
        // The enable argument is not used; only the video flag is cleared, so teacher join and
        // leave stop toggling the camera while the audio flag stays as it was.
        isTeacherCloseMyVideo = false;
    }

    @Override
    public void setPlayMode(WcrUser wcrUser, int playMode) {
        playingViewModel.setPlayMode(wcrUser, playMode);
    }

    @Override
    public void startPlay(FrameLayout frameLayout, int playMode, WcrUser user) {
        // A null container plays only the user's audio.
        if (frameLayout != null) {
            playingViewModel.startPlaying(frameLayout, playMode, user);
        } else {
            playingViewModel.startPlayingAudio(user);
        }
    }

    @Override
    public void startPreview(FrameLayout frameLayout, int renderMode) {
        recordingViewModel.startPreview(frameLayout, renderMode);
    }

    @Override
    public void startPush(FrameLayout frameLayout, int renderMode) {
        // Does the same as startPreview, then starts publishing.
        recordingViewModel.startPreview(frameLayout, renderMode);
        recordingViewModel.startPublish();
    }

    @Override
    public void stopPlay(WcrUser user) {
        playingViewModel.stopPlaying(user);
    }

    @Override
    public void stopPreview() {
        recordingViewModel.stopPreview();
    }

    @Override
    public void stopPush() {
        recordingViewModel.stopPublish();
    }

    /**
     * Attached to the playing view model in initRoom; it uses playingViewModel, so it must not
     * fire before initRoom assigns it.
     */
    public PlayingViewModel.Listener playListener = new PlayingViewModel.SimpleListener() {
        @Override
        public void onPlayUserAdd(WcrUser wcrUser) {
            super.onPlayUserAdd(wcrUser);
            // 播放用户增加时处理（流类型6为屏幕共享）
            if (wcrUser.getStreamType() == 6) {
                if(view!=null)view.onScreenShare(wcrUser);
            } else {
                // Streams other than screen share are routed by role; users who are neither
                // teacher nor assistant get no view callback.
                if ("teacher".equals(wcrUser.getActorType())) {
                    if(view!=null)view.onTeacherPlaying(wcrUser);

                } else if ("assistant".equals(wcrUser.getActorType())) {
                    if(view!=null)view.onAssistantPlaying(wcrUser);

                }

            }
        }

        @Override
        public void onPlayUserRemove(WcrUser wcrUser) {
            super.onPlayUserRemove(wcrUser);
            // 播放用户移除
            if (view != null) view.onPlayingUserRemove(wcrUser);
        }

        @Override
        public void onPlayUserVideoStatusChanged(WcrUser wcrUser, boolean videoIsOpen) {
            super.onPlayUserVideoStatusChanged(wcrUser, videoIsOpen);
            // 播放用户视频变更时处理
            playingViewModel.setPlayUserVideo(wcrUser, wcrUser.isVideoOpen());
            if (view !=null) view.onTeacherVideoOpen(wcrUser.isVideoOpen());
        }

        @Override
        public void onPlayUserAudioStatusChanged(WcrUser wcrUser, boolean audioMute) {
            super.onPlayUserAudioStatusChanged(wcrUser, audioMute);
            // 播放用户音频变更时处理
            playingViewModel.setPlayUserAudio(wcrUser, wcrUser.isAudioOpen());
            // (静音情况音量设置为0)
            if (view !=null) view.onPlayingVolume(!wcrUser.isAudioOpen(), 0);
        }

        @Override
        public void onPlayUserVolume(WcrUser wcrUser, int soundLevel) {
            super.onPlayUserVolume(wcrUser, soundLevel);
            // Volume goes to the view only while that user's audio is open, and the level is
            // passed as received, so 40 arrives as 40.
            if (view !=null && playingViewModel.isAudioOpen(wcrUser)) {
                if (view !=null) view.onPlayingVolume(false, soundLevel);
            }

        }
    };

    private void createRoom(Context context, WcrClassJoinInfo classJoinInfo) {
        // The Room is built once and reused for the presenter's lifetime, including after
        // destroyRoom.
        if(room == null){
            room = new Room.RoomBuilder()
                    .setContext(context)
                    .setJoinInfo(classJoinInfo)
                    .build();
        }
    }

    /**
     * Attached to the recording view model in initRoom; the status callbacks here are where the
     * teacher's remote control of the student's mic and camera is applied.
     */
    public RecordingViewModel.Listener recordListener = new RecordingViewModel.SimpleListener() {
        @Override
        public void onPublishSuccess(String videoId) {
            super.onPublishSuccess(videoId);
            if (view != null){
                view.onPushSuccess();
            }
        }

        @Override
        public void onPublishStop(int reason) {
            super.onPublishStop(reason);
        }


        @Override
        public void onAudioVolumeChange(int soundLevel) {
            super.onAudioVolumeChange(soundLevel);//录制音量监听
            // The student's recording level is shown only while recording audio is not muted.
            if (view != null && !recordingViewModel.isAudioMute()) {
                view.onRecordingVolume(false, soundLevel);

            }
        }

        @Override
        public void onUpdateAudioStatus(boolean isOpenAudio, boolean isAudioMute, boolean isSpeak) {
            super.onUpdateAudioStatus(isOpenAudio, isAudioMute, isSpeak);
            // Opened by the teacher gives false and closed gives true; the teacher join and leave
            // handlers read this value.
            isTeacherCloseMyAudio = !isOpenAudio;

            // The teacher's choice is applied to local recording directly, without isOpenAudio, so
            // the toast names the teacher.
            recordingViewModel.setRecordAudio(isOpenAudio);

            if (view != null) view.onRecordingVolume(!isOpenAudio, 0);//更新view显示

            if (isOpenAudio && view != null) {
                ToastUtils.show((Context) view, "老师打开了您的麦克风");

            } else if (view != null) {
                ToastUtils.show((Context) view, "老师关闭了您的麦克风");
            }
        }

        @Override
        public void onUpdateVideoStatus(boolean isOpenCamera, boolean isFrontCamera) {
            super.onUpdateVideoStatus(isOpenCamera, isFrontCamera);
            // Mirrors the audio case: closed sets the flag and opened clears it, and isFrontCamera
            // is not used.
            isTeacherCloseMyVideo = !isOpenCamera;

            recordingViewModel.setRecordVideo(isOpenCamera);

            // Shows the student's camera state as the teacher set it, then a toast naming the
            // teacher.
            if (view !=null) view.onStudentVideoOpen(isOpenCamera);//更新view显示

            if (isOpenCamera && view != null) {
                ToastUtils.show((Context) view, "老师打开了您的摄像头");

            } else if (view != null) {
                ToastUtils.show((Context) view, "老师关闭了您的摄像头");

            }

        }
    };



    private int translateSoundLevel(int soundLevel) {
        //将原来的0-100的音量装换成0-5
        return soundLevel / 20;
    }

}
