/*
 * Defines the presenter–view pair for the top video window. The view hands initData a Room and
 * itself, then calls the presenter to preview, push, play and toggle media. The presenter reports
 * back through IView callbacks. IView supplies the two FrameLayout containers that the presenter
 * renders the local and teacher streams into, and receives status, volume, join and leave, award,
 * doodle and float-layout events.
 */
package com.cytato.liveui.smallclass.presenter;

import android.widget.FrameLayout;

import com.cytato.livecore.model.MessageAward;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.room.Room;
import com.cytato.liveui.base.BasePresenter;
import com.cytato.liveui.base.BaseView;

import java.util.List;

public interface TopWindowContract {
    interface IPresenter extends BasePresenter {
        void startPreview(//开始预览
                          FrameLayout playViewSelf);

        void startPush(FrameLayout playViewSelf);

        void stopPush();//停止推流

        WcrUser getUser(String teacher);

        /**
         * Must run before the other presenter methods, because it supplies the room context and
         * view models they use.
         */
        void initData(Room room, IView view);

        void startPlaying(WcrUser user, FrameLayout playView);

        void startPlayingAudio(WcrUser user);

        void stopPlaying(WcrUser user);

        void requestOnPlatform(WcrUser self);

        void setPlayMode(String playMode);

        boolean isTeacherCloseMyAudio();

        boolean isTeacherCloseMyVideo();

        void selfSwitchVideo(boolean isCameraOpen);

        void setAudioStatus(WcrUser stream, boolean isOpen);

        void setSelfAudioStatus(boolean isOpen);

        void setSelfVideoStatus(boolean isOpen);

        void onBackground();

        void onForeGround();

        void isOpenAudio(boolean isOpen);

        void isOpenCamera(boolean isOpen);
    }

    interface IView extends BaseView {
        FrameLayout getMyPlayView();

        /**
         * The presenter plays the teacher's stream here, and also a stream of type 6, which it
         * routes to the same container.
         */
        FrameLayout getTeacherPlayView();

        void onPlayVideoStream(WcrUser user, boolean isPublished);

        void setVideoStatus(WcrUser user);

        void setAudioStatus(WcrUser user);

        void setUserVolume(WcrUser me, int audioVolume);

        void userLeave(WcrUser self);

        void userJoin(WcrUser audio);

        void userStatusChanged(WcrUser student);

        void onShareScreen(boolean b);

        void allDownPlatform();

        /**
         * The presenter passes isOpen as true only when the room award type is 0, and passes the
         * local user's id as fromID.
         */
        void onAward(List<MessageAward.Award> msg, boolean isOpen, String fromID);

        void onDoodleAuthorize(String userId, boolean isAuthorize);

        /**
         * Consulted for users other than self and teacher to decide whether their video playback
         * may be switched on or off.
         */
        boolean shouldChangeVideoStatus(String userId);

        void onFullScreenChange(boolean isFullScreen, String streamId);

        /**
         * 悬浮窗口布局排列方式
         *
         * @param modeType 模式
         * @param args     参数
         */
        void onFloatPreviewLayoutMode(int modeType, List<String> args);

        void onFloatVideoPosChanged(String streamId, float tx, float ty, float width, float height, boolean windowRender);

        void onFloatToPreview(String streamId);
    }
}
