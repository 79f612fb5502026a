/*
 * Declares the two sides of the group class's video strip. IView is implemented by the strip
 * widget and called by the presenter to change what the strip shows. IPresenter is driven by the
 * widget. initData hands the presenter the Room and the IView it reports to.
 */
package com.cytato.liveui.groupclass.presenter;

import android.widget.FrameLayout;

import com.cytato.livecore.model.MessageAward;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.room.Room;
import com.cytato.liveui.base.BasePresenter;
import com.cytato.liveui.base.BaseView;

import java.util.List;

/** The group class's video strip and its presenter. */
public interface GroupTopWindowContract {

    interface IPresenter extends BasePresenter {
        void initData(Room room, IView view);

        void startPlaying(WcrUser user, FrameLayout playView);

        void setAudioStatus(WcrUser user, boolean open);

        void setVideoStatus(WcrUser user, boolean open);

        void onBackground();

        void onDestroy();

        void onForeGround();

        void setOpenAudio(boolean open, boolean allMute, boolean isToast);

        void setOpenCamera(boolean open, boolean isToast);

        void startPlayingAudio(WcrUser user);

        void stopPlaying(WcrUser user);

        void startPreview(FrameLayout previewContainer);

        void startPublish(FrameLayout previewContainer);
    }

    interface IView extends BaseView {
        void startPreview();

        void stopOtherPlaying();

        void setOtherStudentAudio(String userId, boolean open);

        void setOtherStudentVideo(String userId, boolean open);

        void setUserVolume(WcrUser user, int volume);

        /**
         * Unlike the presenter's version, this one carries a notify flag, which GroupTopWindowArea
         * uses to decide whether to tell its own listener.
         */
        void setOpenAudio(boolean open, boolean allMute, boolean isToast, boolean notify);

        void setOpenCamera(boolean open, boolean isToast, boolean notify);

        void userJoin(WcrUser user);

        void studentLeave(WcrUser user);

        void teacherLeave(WcrUser user);

        void userStatusChanged(WcrUser user, boolean online);

        void onAward(List<MessageAward.Award> awards, boolean isSmallAnim, String selfId);

        void onDoodleAuthorize(String userId, boolean authorize);

        void onFloatPreviewLayoutMode(int mode, List<String> userIds);

        void onFloatToPreview(String userId);

        void onFullScreenChange(boolean fullScreen, String userId);

        /**
         * Takes left, top, width, height in that order, whereas the widget's listener expects
         * width, height, left, top.
         */
        void onFloatVideoPosChanged(String userId, float left, float top, float width, float height, boolean effective);
    }
}
