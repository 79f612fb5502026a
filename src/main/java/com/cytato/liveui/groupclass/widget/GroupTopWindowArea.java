/*
 * Shows the group class's video strip and relays between its presenter, its scroll view of other
 * students and the room screen's TopWindowListener. enterRoomSuccess builds the views through
 * initRoom, gives the presenter the room and this view, fills in the group name and reward count,
 * then starts the student's own preview and publishing. The presenter then calls the IView
 * methods, most of which pass on to the scroll view. The scroll view's callbacks go back to the
 * presenter for playback and audio or video, or up to the listener for full screen and floating
 * windows. onDestroy tells the presenter and unbinds the views.
 */
package com.cytato.liveui.groupclass.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytato.commonutils.display.ToastUtils;
import com.cytato.livecore.model.DividerGroupInfo;
import com.cytato.livecore.model.MessageAward;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.room.Room;
import com.cytato.liveui.R;
import com.cytato.liveui.groupclass.presenter.GroupTopWindowContract;
import com.cytato.liveui.groupclass.presenter.GroupTopWindowPresenter;

import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The group class's video strip: the student's own video, the group's other students (their videos,
 * audio, awards and doodle rights) and the group's name and award count. It shows what its
 * presenter reports and passes the students' window actions on to the room's screen.
 */
public class GroupTopWindowArea extends RelativeLayout implements GroupTopWindowContract.IView {

    /**
     * Every call to it checks that it is set, so with no listener these events are dropped.
     */
    public interface TopWindowListener {
        void onFullScreenListener(GroupStudentVideoWindow video, boolean isFullScreen);

        void onVideoOpen(boolean isOpen);

        void onAudioOpen(boolean isOpen);

        void onFloatPreviewLayoutMode(int mode, List<String> selectStudents);

        void onFloatToPreview(String account, GroupStudentVideoWindow videoStudent);

        void onFloatVideoPosChanged(String account, GroupStudentVideoWindow videoStudent, float widthRatio,
                                    float heightRatio, float leftRatio, float topRatio, boolean needChangeRender);
    }

    public GroupInformationWindow mLLGroupInformation;
    public TextView mTvGroupName;
    public TextView mTvGroupRewardCount;
    public FrameLayout mFLMyselfView;
    public GroupCustomScrollView mScrollViewOtherStudent;
    public View mBigAnimBg;
    public ImageView mBigAwardAnimIv;

    private final GroupTopWindowContract.IPresenter mPresenter = new GroupTopWindowPresenter();
    private TopWindowListener mListener;
    /**
     * Non-null means the layout is inflated; initRoom returns early while it is set, and onDestroy
     * clears it.
     */
    private Unbinder mUnbinder;
    private boolean mOpenAudio, mOpenCamera, mShareScreen;
    /**
     * Running sum of curStar over every award since this view was made. enterRoomSuccess does not
     * reset it.
     */
    private int mGroupReward;

    public GroupTopWindowArea(Context context) {
        this(context, null);
    }

    public GroupTopWindowArea(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the strip's views. */
    public void initRoom() {
        if (mUnbinder != null) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.liveui_group_top_window_area, this);
        mUnbinder = ButterKnife.bind(this);
        // The scroll view is initialised before its listener is set, and both happen only after
        // inflation makes it available.
        mScrollViewOtherStudent.init();
        mScrollViewOtherStudent.setListener(new GroupCustomScrollView.Listener() {
            @Override
            public void onStudentJoin(WcrUser student, FrameLayout container) {
                // A student window appearing asks the presenter to play that student into the
                // given container; onStudentLeave stops that playback.
                mPresenter.startPlaying(student, container);
            }

            @Override
            public void onStudentLeave(WcrUser student) {
                mPresenter.stopPlaying(student);
            }

            @Override
            public void onAudioListener(WcrUser student, boolean audioOpen) {
                mPresenter.setAudioStatus(student, audioOpen);
            }

            @Override
            public void onVideoListener(WcrUser student, boolean videoOpen) {
                mPresenter.setVideoStatus(student, videoOpen);
            }

            @Override
            public void onFullScreenListener(String userId, GroupStudentVideoWindow childView, boolean state) {
                if (mListener != null) mListener.onFullScreenListener(childView, state);
            }

            // Mic-link events from the scroll view are received and dropped here.
            @Override
            public void onLianMaiListener(WcrUser user, GroupStudentVideoWindow childView, boolean state) {
            }

            @Override
            public void onFloatToPreview(String userId, GroupStudentVideoWindow childView) {
                if (mListener != null) mListener.onFloatToPreview(userId, childView);
            }

            @Override
            public void onFloatVideoPosChanged(String userId, GroupStudentVideoWindow childView, float boundRawX, float boundRawY,
                                               float left, float right, boolean isTeacher) {
                if (mListener != null) {
                    // Arguments keep their positions, so boundRawX arrives as widthRatio,
                    // boundRawY as heightRatio, left as leftRatio, right as topRatio and isTeacher
                    // as needChangeRender.
                    mListener.onFloatVideoPosChanged(userId, childView, boundRawX, boundRawY, left, right, isTeacher);
                }
            }
        });
    }

    public void setListener(TopWindowListener listener) {
        mListener = listener;
    }

    /** The room is entered: shows the group and starts the student's own preview and publishing. */
    public void enterRoomSuccess(Room room, DividerGroupInfo.GroupBean groupInfo) {
        // Builds the views before text is set on them. A repeated call does not inflate again, but
        // it does repeat initData, preview and publish.
        initRoom();
        mPresenter.initData(room, this);
        // Without group info the name keeps whatever the layout shows.
        if (groupInfo != null) {
            mTvGroupName.setText(groupInfo.getGroup_name());
        }
        mTvGroupRewardCount.setText(String.valueOf(mGroupReward));
        // Preview starts before publishing, both into the student's own container.
        mPresenter.startPreview(mFLMyselfView);
        mPresenter.startPublish(mFLMyselfView);
    }

    public void setOpenAudio(boolean open, boolean allMute, boolean isToast, boolean notify) {
        mOpenAudio = open;
        mPresenter.setOpenAudio(open, allMute, isToast);
        // notify decides whether the screen hears of the change. audioPermissionNotGrand passes
        // notify true with isToast false, since it shows its own toast.
        if (notify && mListener != null) {
            mListener.onAudioOpen(open);
        }
    }

    public void setOpenCamera(boolean open, boolean isToast, boolean notify) {
        mOpenCamera = open;
        mPresenter.setOpenCamera(open, isToast);
        if (notify && mListener != null) {
            mListener.onVideoOpen(open);
        }
    }

    public void setOtherAllAudio(boolean open) {
        mScrollViewOtherStudent.updateAllAudio(open);
    }

    public void cameraPermissionNorGrand() {
        setOpenCamera(false, false, true);
        ToastUtils.show(getContext(), "Camera permission is off");
    }

    public void audioPermissionNotGrand() {
        setOpenAudio(false, false, false, true);
        ToastUtils.show(getContext(), "Microphone permission is off");
    }

    public void onShareScreen(boolean isShareScreen) {
        mShareScreen = isShareScreen;
        // GONE, so the hidden strip of other students takes no space while the screen is shared.
        mScrollViewOtherStudent.setVisibility(isShareScreen ? GONE : VISIBLE);
    }

    /** The stream service changed: the student's own video is published again on the new one. */
    public void changeStreamService() {
        // Uses the same preview-then-publish order as enterRoomSuccess, then refreshes every other
        // student's video and audio.
        mPresenter.startPreview(mFLMyselfView);
        mPresenter.startPublish(mFLMyselfView);
        mScrollViewOtherStudent.refreshAllVideoAndAudio();
    }

    public void onForeGround() {
        mPresenter.onForeGround();
    }

    public void onBackGround() {
        mPresenter.onBackground();
    }

    public void onDestroy() {
        mPresenter.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void startPreview() {
        mPresenter.startPreview(mFLMyselfView);
    }

    @Override
    public void stopOtherPlaying() {
        // Turns off video only, for each other student who still has a window; audio is left as it
        // is.
        for (String id : mScrollViewOtherStudent.getOtherStudentIds()) {
            GroupStudentVideoWindow window = mScrollViewOtherStudent.getVideoWindowByUserId(id);
            if (window != null) {
                mScrollViewOtherStudent.updateStudentVideo(id, false);
            }
        }
    }

    @Override
    public void setOtherStudentAudio(String userId, boolean open) {
        mScrollViewOtherStudent.updateStudentAudio(userId, open);
    }

    @Override
    public void setOtherStudentVideo(String userId, boolean open) {
        mScrollViewOtherStudent.updateStudentVideo(userId, open);
    }

    @Override
    public void setUserVolume(WcrUser user, int volume) {
        mScrollViewOtherStudent.setUserVolume(user, volume);
    }

    @Override
    public void userJoin(WcrUser user) {
        mScrollViewOtherStudent.studentJoin(user);
    }

    @Override
    public void studentLeave(WcrUser user) {
        mScrollViewOtherStudent.studentLeave(user);
    }

    @Override
    public void teacherLeave(WcrUser user) {
        // A teacher leaving stops playback through the presenter, whereas a student leaving goes
        // to the scroll view.
        mPresenter.stopPlaying(user);
    }

    @Override
    public void userStatusChanged(WcrUser user, boolean online) {
        // The online flag is not passed on; only the user goes to updateStudentStatus.
        mScrollViewOtherStudent.updateStudentStatus(user);
    }

    @Override
    public void onAward(List<MessageAward.Award> awards, boolean isSmallAnim, String selfId) {
        // Example: awards with curStar 1 and 2 add 3 to the group count, while each student's
        // window shows that student's totalStar.
        for (MessageAward.Award award : awards) {
            mScrollViewOtherStudent.awardStudent(award.getUserId(), award.getTotalStar());
            mGroupReward += award.getCurStar();
        }
        mTvGroupRewardCount.setText(String.valueOf(mGroupReward));
    }

    @Override
    public void onDoodleAuthorize(String userId, boolean authorize) {
        mScrollViewOtherStudent.setDoodleAuthorize(userId, authorize);
    }

    @Override
    public void onFloatPreviewLayoutMode(int mode, List<String> userIds) {
        if (mListener != null) mListener.onFloatPreviewLayoutMode(mode, userIds);
    }

    @Override
    public void onFloatToPreview(String userId) {
        mScrollViewOtherStudent.onFloatToPreview(userId);
    }

    @Override
    public void onFullScreenChange(boolean fullScreen, String userId) {
        GroupStudentVideoWindow window = mScrollViewOtherStudent.getVideoWindowByUserId(userId);
        // A user id with no window is ignored.
        if (window != null && mListener != null) {
            mListener.onFullScreenListener(window, fullScreen);
        }
    }

    @Override
    public void onFloatVideoPosChanged(String userId, float left, float top, float width, float height, boolean effective) {
        GroupStudentVideoWindow window = mScrollViewOtherStudent.getVideoWindowByUserId(userId);
        if (mListener != null) {
            // Unlike full screen, this reaches the listener even with a null window. Left 0.1, top
            // 0.2, width 0.3 and height 0.4 arrive as widthRatio 0.3, heightRatio 0.4, leftRatio
            // 0.1 and topRatio 0.2.
            mListener.onFloatVideoPosChanged(userId, window, width, height, left, top, effective);
        }
    }
}
