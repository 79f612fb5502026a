/*
 * Declares the two sides of the one-to-one class screen. View receives results and events: room
 * join and refresh outcomes, stream and volume changes, class start and end, awards, kick-out,
 * floating-video layout, and timer and dice commands. Presenter holds the calls the screen makes
 * to set up and leave the room, run local preview, publishing and remote playback, and switch
 * camera and audio.
 */
package com.cytato.liveui.one2one;

import android.content.Context;
import android.widget.FrameLayout;

import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.room.Room;
import com.cytato.liveui.base.BasePresenter;
import com.cytato.liveui.base.BaseView;

public interface One2OneContract {
    interface View extends BaseView {
        void enterRoomSuccess();

        void enterRoomFailed();

        void refreshRoomSuccess();

        void refreshRoomFailed();

        void onScreenShare(WcrUser user);

        void onPushSuccess();

        void onAssistantPlaying(WcrUser user);

        void onTeacherPlaying(WcrUser user);

        void onPlayingUserRemove(WcrUser user);

        void onRecordingVolume(boolean isLocal, int level);

        void onPlayingVolume(boolean isLocal, int level);

        void onTeacherState(int state);

        void onDoodleAuthorize(boolean isAuth);

        void onStudentVideoOpen(boolean isOpen);

        void onTeacherVideoOpen(boolean isOpen);

        void onAward(int awardCount, int awardType);

        void onClassStart(String startTime);

        void onClassEnd(String endTime);

        void onKickOut();

        /**
         * to小窗视频位置改变
         * @param startX x坐标起始位置
         * @param startY y坐标起始位置
         * @param width 视频宽度
         * @param height 视频高度
         */
        void onChangePreviewToFloat(String id, float startX, float startY, float width, float height);

        /**
         * to预览全屏位置改变
         * @param userId 用户ID
         */
        void onFloatToPreview(String userId);

        /**
         * 小窗视频位置移动
         * @param startX x坐标起始位置
         * @param startY y坐标起始位置
         * @param width 视频宽度
         * @param height 视频高度
         * @param isTeacher 是否是老师
         */
        void onFloatVideoPosChanged(String id, float startX, float startY, float width, float height, boolean isTeacher);

        void onTimerCommand(String id, String timer, String text, int status);

        void onDiceCommand(String id, int point);
    }

    interface Presenter extends BasePresenter {
        /**
         * Returns the Room created from the join info, so the caller holds the room object as well
         * as the presenter.
         */
        Room initRoom(Context context, WcrClassJoinInfo joinInfo);

        void destroyRoom();

        void leaveRoom();

        void refreshRoom();

        /**
         * stopPreview takes no arguments, so an implementation has to remember which container
         * startPreview was given.
         */
        void startPreview(FrameLayout frameLayout, int mirror);

        void stopPreview();

        void startPush(FrameLayout frameLayout, int mirror);

        void stopPush();

        /**
         * stopPlay receives only the user, so an implementation has to track which container each
         * user's playback went into.
         */
        void startPlay(FrameLayout frameLayout, int mirror, WcrUser user);

        void stopPlay(WcrUser user);

        void requestOnPlatform(WcrUser user);

        void setPlayMode(WcrUser user, int viewMode);

        void pause();

        void resume();

        void isOpenCamera(boolean isOpen);

        void isOpenAudio(boolean isOpen);

        /**
         * These report whether the teacher has closed this user's audio or video, separately from
         * the isOpenAudio and isOpenCamera calls above.
         */
        boolean isTeacherCloseMyAudio();

        boolean isTeacherCloseMyVideo();

        void selfSwitchVideo(boolean isOpen);
    }
}
