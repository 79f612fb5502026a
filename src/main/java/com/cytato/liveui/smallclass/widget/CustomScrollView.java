/*
 * Shows a horizontal strip of student video windows, one VideoWindow per user, and decides which
 * of them pull a live video stream. On touch release and on arrow clicks, the scroll offset snaps
 * to whole steps of mStepWidth. updateView then posts delayed handler messages that refresh the
 * arrows and, through updateVideoWindowArea, start streams for windows inside the visible slots
 * and stop them, or fall back to audio, outside. Maps keyed by user id hold shared state: the
 * window, the join order, award and doodle state (kept even before a window exists), and which
 * users this view is pulling video or audio for. Playback goes through the Listener, which must be
 * set before studentJoin because that method calls getGroupId on it.
 */
package com.cytato.liveui.smallclass.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cytato.commonutils.Utils;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.model.WcrUser;
import com.cytato.liveui.R;
import com.cytato.liveui.smallclass.entity.UserState;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义的横向scrollView 用于展示学生视频窗口
 */
public class CustomScrollView extends HorizontalScrollView {
    public static final String TAG = "CustomScrollView-->>";
    /**
     * Each updateView first removes any pending message of the same kind, so a burst of calls
     * collapses into one refresh after these delays.
     */
    public static final int UPDATE_ARROW_SEND_DELAY = 300;
    public static final int UPDATE_VIDEO_WINDOW_DELAY = 500;
    public static final int UPDATE_ARROW_MSG_WHAT = 100;
    public static final int UPDATE_VIDEO_WINDOW_MSG_WHAT = 200;

    /**
     * Slots shared by heads on the platform container and windows in the strip; the visible window
     * count is this minus the platform child count, so 4 - 1 = 3.
     */
    public static final int MAX_SHOW_STUDENT = 4;
    @BindView(R.id.go_platform_person_container_ll)
    public ViewGroup mPlatformHeadImageContainer;
    @BindView(R.id.student_video_container)
    public ViewGroup mScrollStudentViewContainer;
    @BindView(R.id.slide_left_iv)
    public ImageView mSlideLeftIv;
    @BindView(R.id.slide_right_iv)
    public ImageView mSlideRightIv;

    /**
     * A window listed here is also a child of mScrollStudentViewContainer, so a removal must
     * update both places.
     */
    public Map<String, VideoWindow> mStreamViewCache = new HashMap<>();
    /**
     * Kept apart from the windows, so awards or doodle rights set before a student joins are
     * replayed by syncUserState when the window is created.
     */
    public Map<String, UserState> mUserStateCache = new HashMap<>();
    /**
     * Join number taken from enterIndex on first join; getDownPlatformPosition uses it to restore
     * join order.
     */
    public Map<String, Integer> mUserPositionMap = new HashMap<>();
    /**
     * Users whose video this view asked the Listener to start; updateVideoWindowArea starts only
     * users absent from this map.
     */
    public Map<String, WcrUser> mPlayingStreamsCache = new HashMap<>();
    /**
     * Users playing audio only while outside the visible slots.
     */
    public Map<String, WcrUser> mPlayingAudioCache = new HashMap<>();

    /**
     * Width of one slot in pixels, set once in init.
     */
    public int mStepWidth;
    public Listener mListener;
    public int enterIndex = 0;

    public String mClassMode = "";

    public void setClassMode(String classMode) {
        mClassMode = classMode;
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_ARROW_MSG_WHAT:
                    updateArrowStatus();
                    break;
                case UPDATE_VIDEO_WINDOW_MSG_WHAT:
                    updateVideoWindowArea();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:

                float distance = (float) getScrollX() / mStepWidth;
                int interval = (int) distance;
                if (distance - interval > 0.5f) {
                    smoothScrollTo((interval + 1) * mStepWidth, 0);
                } else {
                    smoothScrollTo(interval * mStepWidth, 0);
                }
                updateView();
                return true;
            case MotionEvent.ACTION_MOVE:
                updateArrowStatus();
                return super.onTouchEvent(ev);
            default:
                break;
        }
        return true;
    }

    @Override
    public void fling(int velocityX) {
    }

    public CustomScrollView(Context context) {
        this(context, null);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains here, so init runs once per instance.
     */
    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        /* 初始化 */
        init();
    }

    private void init() {
        DisplayMetrics displayMetrics = Utils.getDiaplayMetrics(getContext());
        if (displayMetrics != null) {
            mStepWidth = (displayMetrics.widthPixels - Utils.dp2px(getContext(), 1.0F)) / 6;
        }

        post(() -> {
            ButterKnife.bind(this, getRootView());
            ViewGroup.LayoutParams layoutParams = mSlideLeftIv.getLayoutParams();
            // Arrow width is a step / 11, and height is a third of a 16:9 window height; with step
            // 179 that gives 16 by 1611 / 16 / 3 = 33 pixels.
            layoutParams.width = mStepWidth / 11;
            layoutParams.height = mStepWidth * 9 / 16 / 3;
            mSlideLeftIv.setLayoutParams(layoutParams);
            mSlideLeftIv.setOnClickListener(v -> {
                // Goes back one page of MAX_SHOW_STUDENT steps, or to offset 0 when less than a
                // full page lies to the left.
                if (getScrollX() > mStepWidth * MAX_SHOW_STUDENT) {
                    smoothScrollBy(-mStepWidth * MAX_SHOW_STUDENT, 0);
                } else {
                    smoothScrollBy(-getScrollX(), 0);
                }
                updateView();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            layoutParams = mSlideRightIv.getLayoutParams();
            layoutParams.width = mStepWidth / 11;
            layoutParams.height = mStepWidth * 9 / 16 / 3;
            mSlideRightIv.setLayoutParams(layoutParams);
            mSlideRightIv.setOnClickListener(v -> {
                // Goes forward a page while the page end stays inside the strip (child count *
                // step); otherwise it asks for the strip end, and the scroll view limits this to
                // its scroll range.
                if (getScrollX() + mStepWidth * MAX_SHOW_STUDENT < mStepWidth * mScrollStudentViewContainer.getChildCount()) {
                    smoothScrollBy(mStepWidth * MAX_SHOW_STUDENT, 0);
                } else {
                    smoothScrollBy(mScrollStudentViewContainer.getChildCount() * mStepWidth - getScrollX(), 0);
                }
                updateView();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        });
    }

    /**
     * Posts the arrow refresh at 300 ms and the video refresh at 500 ms; the longer delay lets a
     * smooth scroll settle before getScrollX is read to pick visible windows.
     */
    public void updateView() {
        mHandler.removeMessages(UPDATE_ARROW_MSG_WHAT);
        mHandler.sendEmptyMessageDelayed(UPDATE_ARROW_MSG_WHAT, UPDATE_ARROW_SEND_DELAY);

        /* 延迟更新可见区域内学生的启停播放 */
        mHandler.removeMessages(UPDATE_VIDEO_WINDOW_MSG_WHAT);
        mHandler.sendEmptyMessageDelayed(UPDATE_VIDEO_WINDOW_MSG_WHAT, UPDATE_VIDEO_WINDOW_DELAY);
    }

    /**
     * Resets windows, play tracking and user state, but keeps mUserPositionMap and enterIndex.
     */
    public void clearStreamCache() {
        mPlayingStreamsCache.clear();
        mPlayingAudioCache.clear();
        mUserStateCache.clear();
        mScrollStudentViewContainer.removeAllViews();
        mStreamViewCache.clear();
    }


    /**
     * startIndex rounds the offset to the nearest slot: with step 200 and scrollX 350, (350 + 100)
     * / 200 = 2. A userId not found leaves index at 0, so it counts as visible while startIndex is
     * 0.
     */
    public boolean shouldChangeVideoStatus(String userId) {
        /* 判断userId是否应该打开视频 */
        int index = 0;
        boolean result = false;
        int startIndex = (getScrollX() + mStepWidth / 2) / mStepWidth;
        for (int i = 0; i < mScrollStudentViewContainer.getChildCount(); i++) {
            WcrUser tag = (WcrUser) mScrollStudentViewContainer.getChildAt(i).getTag();
            if (userId.equals(tag.getUserId())) {
                index = i;
                break;
            }
        }
        // With one head on the platform this is 3; with four or more it is zero or less, and no
        // index qualifies.
        int canShowCount = MAX_SHOW_STUDENT - mPlatformHeadImageContainer.getChildCount();
        if (index >= startIndex && index < startIndex + canShowCount) {
            result = true;
        }
        return result;
    }

    /**
     * Finds where a user's window should be reinserted to keep join order: the index of the first
     * child whose join number is greater. Children numbered [0, 2, 5] and a user numbered 3 give
     * index 2. Returns 0 if the user has no window or no number, and the child count if all
     * children joined earlier.
     */
    public int getDownPlatformPosition(String userId) {
        VideoWindow video = mStreamViewCache.get(userId);
        if (video == null) {
            return 0;
        }
        Integer position = mUserPositionMap.get(userId);
        if (position == null) {
            return 0;
        }
        int count = mScrollStudentViewContainer.getChildCount();
        for (int index = 0; index < count; index++) {
            WcrUser user = (WcrUser) mScrollStudentViewContainer.getChildAt(index).getTag();
            if (user == null) {
                continue;
            }
            Integer userPosition = mUserPositionMap.get(user.getUserId());
            if (userPosition == null) {
                continue;
            }
            if (userPosition > position) {
                return index;
            }
        }
        return count;
    }

    /**
     * The left arrow shows once scrolled past a third of a step. The right arrow hides when the
     * platform fills every slot or the right edge of the visible slots is within a third of a step
     * of the strip end. With step 200, 6 windows and 1 head, scrollX 500 gives 1100 against 1200 -
     * 66 = 1134, so it shows; at 600 it is 1200, so it hides.
     */
    private void updateArrowStatus() {
        int total = mScrollStudentViewContainer.getChildCount();
        int currentPosition = getScrollX();
        if (currentPosition > mStepWidth / 3) {
            mSlideLeftIv.setVisibility(VISIBLE);
        } else {
            mSlideLeftIv.setVisibility(GONE);
        }
        if (MAX_SHOW_STUDENT <= mPlatformHeadImageContainer.getChildCount() ||
                currentPosition + mStepWidth * (MAX_SHOW_STUDENT - mPlatformHeadImageContainer.getChildCount()) > total * mStepWidth - mStepWidth / 3) {
            mSlideRightIv.setVisibility(GONE);
        } else {
            mSlideRightIv.setVisibility(VISIBLE);
        }
    }

    /**
     * Walks children in order and returns false at the first one whose tag is null or not joined,
     * even if that child belongs to another user. Returns true when the user is not in the strip.
     */
    private boolean isVisible(String userId) {
        boolean result = false;
        int startIndex = (getScrollX() + mStepWidth / 2) / mStepWidth;
        for (int i = 0; i < mScrollStudentViewContainer.getChildCount(); i++) {
            WcrUser tag = ((WcrUser) ((VideoWindow) mScrollStudentViewContainer.getChildAt(i)).getTag());
            if (tag == null || !tag.isJoined()) {
                return false;
            }
            if (tag.getUserId().equals(userId)) {
                int canShowCount = MAX_SHOW_STUDENT - mPlatformHeadImageContainer.getChildCount();
                if (i >= startIndex && i < startIndex + canShowCount) {
                    result = true;
                }
                return result;
            }
        }
        return true;
    }

    /**
     * Brings every joined window into line with the slot range [startIndex, startIndex +
     * canShowCount). Users inside it get video; users outside lose tracked video and, outside
     * super-user mode, get audio only. The audio icon and placeholders are then reset from the
     * user's flags.
     */
    private void updateVideoWindowArea() {
        if (mListener == null) {
            return;
        }
        int startIndex = (getScrollX() + mStepWidth / 2) / mStepWidth;
        for (int i = 0; i < mScrollStudentViewContainer.getChildCount(); i++) {
            VideoWindow videoWindow = (VideoWindow) mScrollStudentViewContainer.getChildAt(i);
            WcrUser tag = (WcrUser) videoWindow.getTag();
            if (tag == null || !tag.isJoined()) {
                continue;
            }
            /* 启停视频流 */
            int canShowCount = MAX_SHOW_STUDENT - mPlatformHeadImageContainer.getChildCount();
            if (i >= startIndex && i < startIndex + canShowCount) {
                /* 区域内，开始播放视频 */
                WcrUser cache = mPlayingStreamsCache.get(tag.getUserId());
                // Only untracked users are started, so repeated refreshes leave a playing stream
                // alone. A user with video closed is never recorded, so the check runs again on
                // every refresh.
                if (cache == null) {
                    if (tag.isVideoOpen()) {
                        mListener.stopPlaying(tag);
                        LiveRoomManager.logger().log("CustomScrollView-->> startPlay %s %s",
                                tag.getUserId(), tag.getStreamId());
                        mListener.startPlaying(tag, videoWindow.findViewById(R.id.student_video));
                        mPlayingStreamsCache.put(tag.getUserId(), tag);
                    }

                    /* 音频关闭时同步静音状态 */
                    if (!tag.isAudioOpen()) {
                        mListener.setAudioStatus(tag, false);
                    }
                }
                /* 超级用户模式下更新音量图标 */
                if (mListener.isSuperUserMode()) {
                    ((ImageView) videoWindow.findViewById(R.id.student_audio_img)).setImageLevel(100);
                }

            } else {
                /* 区域外，停止播放视频 */
                if (tag.isVideoOpen()) {
                    videoWindow.findViewById(R.id.student_leave_room_img).setVisibility(VISIBLE);
                }
                // Forgetting the audio entry together with the video entry lets the audio branch
                // below start audio-only playback in this same pass.
                WcrUser cache = mPlayingStreamsCache.get(tag.getUserId());
                if (cache != null) {
                    LiveRoomManager.logger().log("CustomScrollView-->> stopPlay %s %s",
                            tag.getUserId(), tag.getStreamId());
                    mListener.stopPlaying(tag);
                    mPlayingAudioCache.remove(tag.getUserId());
                    mPlayingStreamsCache.remove(tag.getUserId());
                }
                /* 非超级用户模式下，区域外只播放音频 */
                if (!mListener.isSuperUserMode()) {
                    if (tag.isAudioOpen()) {
                        /* 播放音频 */
                        if (mPlayingAudioCache.get(tag.getUserId()) == null) {
                            mListener.startPlayingAudio(tag);
                            mPlayingAudioCache.put(tag.getUserId(), tag);
                        }
                    } else {
                        if (mPlayingAudioCache.get(tag.getUserId()) != null) {
                            mListener.setAudioStatus(tag, false);
                            mPlayingAudioCache.remove(tag.getUserId());
                        }
                    }
                }
            }

            /* 设置音频 */
            ImageView audio = videoWindow.findViewById(R.id.student_audio_img);
            // Level 1 means open and 100 means closed, as in setStudentAudioStatus. This runs
            // after both branches, so it sets the final icon level for this pass.
            int audioLevel = tag.isAudioOpen() ? 1 : 100;
            audio.setImageLevel(audioLevel);
            /* 设置视频状态 */
            if (!tag.isVideoOpen()) {
                videoWindow.findViewById(R.id.student_leave_room_img).setVisibility(VISIBLE);
                videoWindow.findViewById(R.id.student_forbid_video_img).setVisibility(VISIBLE);
            } else {
                videoWindow.findViewById(R.id.student_leave_room_img).setVisibility(GONE);
                videoWindow.findViewById(R.id.student_forbid_video_img).setVisibility(GONE);
            }
        }
    }

    /**
     * Checks only the first child. setZOrderMediaOverlay takes effect only if set before the
     * surface's window attaches, which is why studentJoin calls this before addView.
     */
    private void setSurfaceViewOverlay(ViewGroup container, boolean isOverlay) {
        if (container == null || container.getChildCount() <= 0) {
            return;
        }
        View surfaceView = container.getChildAt(0);
        if (surfaceView instanceof SurfaceView) {
            ((SurfaceView) surfaceView).setZOrderMediaOverlay(isOverlay);
        }
    }

    /**
     * On first join the window is inflated without attaching, tagged, appended to the end of the
     * strip, cached, flagged, and given any stored user state. syncUserState needs the cache entry
     * already in place. A repeat join only swaps the tag, so the window keeps its place.
     */
    public void studentJoin(WcrUser stream) {
        if (stream == null) {
            return;
        }
        VideoWindow video = mStreamViewCache.get(stream.getUserId());
        if (video == null) {
            /* 首次加入，记录进入顺序 */
            mUserPositionMap.put(stream.getUserId(), enterIndex++);
            /* 添加视频 */
            VideoWindow videoWindow = (VideoWindow) LayoutInflater.from(getContext()).inflate(R.layout.liveui_item_video_stream_student, this, false);
            videoWindow.setTag(stream);
            setSurfaceViewOverlay(videoWindow.findViewById(R.id.student_video), true);
            mScrollStudentViewContainer.addView(videoWindow);
            TextView nameTv = videoWindow.findViewById(R.id.student_name_tv);
            nameTv.setText(stream.getUserName());
            mStreamViewCache.put(stream.getUserId(), videoWindow);
            /* 设置学生分组旗帜 */
            setGroupFlag(videoWindow, mListener.getGroupId(stream));
            syncUserState(stream.getUserId());
        } else {
            /* 视频窗口已存在，只更新用户信息 */
            video.setTag(stream);
        }
        updateView();
    }

    /**
     * Clears every per-user map except mUserStateCache, so awards and doodle rights survive a
     * rejoin.
     */
    public void studentLeave(WcrUser stream) {
        VideoWindow videoWindow = mStreamViewCache.get(stream.getUserId());
        if (videoWindow == null) {
            return;
        }
        /* 停止播放 */
        if (mListener != null) {
            mListener.stopPlaying(stream);
        }
        mScrollStudentViewContainer.removeView(videoWindow);
        mStreamViewCache.remove(stream.getUserId());
        mUserPositionMap.remove(stream.getUserId());
        mPlayingStreamsCache.remove(stream.getUserId());
        mPlayingAudioCache.remove(stream.getUserId());
        invalidate();
        updateView();
    }

    /**
     * Needs mListener set; windows whose tag is null or not joined are skipped.
     */
    public void setAllStudentsFlag() {
        for (int i = 0; i < mScrollStudentViewContainer.getChildCount(); i++) {
            VideoWindow videoWindow = (VideoWindow) mScrollStudentViewContainer.getChildAt(i);
            WcrUser student = (WcrUser) videoWindow.getTag();
            if (student != null && student.isJoined()) {
                setGroupFlag(videoWindow, mListener.getGroupId(student));
            }
        }
    }

    /**
     * A negative id means no group and leaves the icon alone. Ids 1 to 4 choose a flag; 0 or above
     * 4 only makes the icon visible with whatever image it already shows.
     */
    public void setGroupFlag(VideoWindow videoWindow, int groupId) {
        if (groupId < 0) {
            return;
        }
        ImageView groupIv = videoWindow.findViewById(R.id.student_group_iv);
        switch (groupId) {
            case 1:
                groupIv.setImageResource(R.drawable.flag_1);
                break;
            case 2:
                groupIv.setImageResource(R.drawable.flag_2);
                break;
            case 3:
                groupIv.setImageResource(R.drawable.flag_3);
                break;
            case 4:
                groupIv.setImageResource(R.drawable.flag_4);
                break;
            default:
                break;
        }
        groupIv.setVisibility(View.VISIBLE);
    }

    public VideoWindow getVideoWindowByUserId(String userId) {
        return mStreamViewCache.get(userId);
    }

    /**
     * Linear scan over the cached windows; each tag must be a WcrUser with a stream id. Returns
     * null when none matches.
     */
    public VideoWindow getVideoWindowByStreamId(String streamId) {
        Collection<VideoWindow> values = mStreamViewCache.values();
        for (VideoWindow window : values) {
            if (((WcrUser) window.getTag()).getStreamId().equals(streamId)) {
                return window;
            }
        }
        return null;
    }

    /**
     * Does the actual playback; startPlaying receives the student_video container of the window.
     */
    public interface Listener {
        int getGroupId(WcrUser user);

        void startPlaying(WcrUser stream, FrameLayout videoWindow);

        void stopPlaying(WcrUser stream);

        void startPlayingAudio(WcrUser stream);

        void setAudioStatus(WcrUser stream, boolean isOpen);

        boolean isSuperUserMode();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Tracks only video that updateVideoWindowArea started, not audio-only playback.
     */
    public boolean isUserPlaying(String userId) {
        return mPlayingStreamsCache.get(userId) != null;
    }

    /**
     * Once tracking is empty, the next updateVideoWindowArea starts every visible joined stream
     * again. Nothing here posts that refresh.
     */
    public void changeStreamService() {
        /* 切换流服务之后，重置拉流缓存 */
        mPlayingStreamsCache.clear();
        mPlayingAudioCache.clear();
        LiveRoomManager.logger().log("CustomScrollView-->>changeStreamService clear playingStreamsCache");
    }

    /**
     * Counts windows, including those of students not marked joined.
     */
    public int getStudentCount() {
        return mStreamViewCache.size();
    }

    public WcrUser getUserById(String userId) {
        VideoWindow videoWindow = mStreamViewCache.get(userId);
        if (videoWindow != null && videoWindow.getTag() instanceof WcrUser) {
            return (WcrUser) videoWindow.getTag();
        }
        return null;
    }

    /**
     * Hides the placeholders only for a successful start on a visible user; a stop only logs.
     */
    public void onPlayVideoStream(WcrUser stream, boolean needPlay) {
        /* 仅处理可见区域内的学生 */
        if (isVisible(stream.getUserId())) {

            LiveRoomManager.logger().log("CustomScrollView-->> %s play success %s ", needPlay ? "start" : "stop", stream.getUserId());

            VideoWindow videoWindow =
                    mStreamViewCache.get(stream.getUserId());
            if (videoWindow != null) {
                if (needPlay) {
                    videoWindow.findViewById(R.id.student_leave_room_img).setVisibility(GONE);
                    videoWindow.findViewById(R.id.student_forbid_video_img).setVisibility(GONE);
                }
            }
        }
    }

    /**
     * The count is stored even without a window, so syncUserState can show it later. Above 99 it
     * reads "99+"; zero or less leaves the badge as it was.
     */
    public void awardStudent(String userId, int startNum) {
        VideoWindow videoWindow = mStreamViewCache.get(userId);
        UserState userState = mUserStateCache.get(userId);
        if (userState == null) {
            userState = new UserState();
            mUserStateCache.put(userId, userState);
        }
        userState.setStartNum(startNum);
        if (videoWindow == null) {
            return;
        }
        if (startNum > 0) {
            videoWindow.findViewById(R.id.student_dianzan_layout).setVisibility(View.VISIBLE);
            ((TextView) videoWindow.findViewById(R.id.student_dianzan_num_tv)).setText(
                    startNum > 99 ? "99+" : "" + startNum
            );
        }
    }

    /**
     * Status 1 means online; any other value shows the offline marker.
     */
    public void setStudentStatus(WcrUser student) {
        VideoWindow videoWindow = mStreamViewCache.get(String.valueOf(student.getUserId()));
        if (videoWindow == null) {
            return;
        }
        boolean isOnline = student.getStatus() == 1;
        videoWindow.findViewById(R.id.img_user_offline).setVisibility(isOnline ? GONE : VISIBLE);
    }

    public void onHandUp(String userId, boolean isHandUp) {
        VideoWindow videoWindow = mStreamViewCache.get(userId);
        if (videoWindow == null) {
            return;
        }
        videoWindow.findViewById(R.id.handup_mask_ll).setVisibility(isHandUp ? VISIBLE : GONE);
    }

    /**
     * Opening video hides the placeholders, shows the name and calls updateView, so a visible
     * window can start its stream. Closing video shows a placeholder with the name centred and
     * posts no refresh.
     */
    public void setStudentVideoStatus(WcrUser stream) {
        VideoWindow videoWindow = mStreamViewCache.get(String.valueOf(stream.getUserId()));
        if (videoWindow == null) {
            return;
        }
        TextView cameraClose = videoWindow.findViewById(R.id.tv_student_video_center_tip);
        ImageView imgLeaveRoom = videoWindow.findViewById(R.id.student_leave_room_img);
        TextView nameTv = videoWindow.findViewById(R.id.student_name_tv);
        if (stream.isVideoOpen()) {
            videoWindow.findViewById(R.id.student_forbid_video_img).setVisibility(GONE);
            imgLeaveRoom.setVisibility(GONE);
            imgLeaveRoom.setImageResource(R.drawable.liveui_placeholder);
            cameraClose.setVisibility(GONE);
            nameTv.setVisibility(VISIBLE);
            updateView();
        } else {
            imgLeaveRoom.setVisibility(VISIBLE);
            imgLeaveRoom.setImageDrawable(null);
            videoWindow.findViewById(R.id.student_forbid_video_img).setVisibility(VISIBLE);
            cameraClose.setVisibility(VISIBLE);
            cameraClose.setText(stream.getUserName());
            nameTv.setVisibility(GONE);
        }
    }

    public void setStudentAudioStatus(WcrUser stream) {
        VideoWindow videoWindow = mStreamViewCache.get(String.valueOf(stream.getUserId()));
        if (videoWindow == null) {
            return;
        }
        if (stream.isAudioOpen()) {
            ((ImageView) videoWindow.findViewById(R.id.student_audio_img)).setImageLevel(1);
        } else {
            ((ImageView) videoWindow.findViewById(R.id.student_audio_img)).setImageLevel(100);
        }
    }

    /**
     * Replays stored state through the public setters, which find the window because studentJoin
     * caches it first.
     */
    private void syncUserState(String userId) {
        UserState userState = mUserStateCache.get(userId);
        if (userState == null) {
            return;
        }
        awardStudent(userId, userState.getStartNum());
        setDoodleAuthorize(userId, userState.isDoodleAuthorize());
    }

    /**
     * The flag is stored even without a window, so syncUserState can apply it on join.
     */
    public void setDoodleAuthorize(String userId, boolean isAuthorized) {
        VideoWindow videoWindow = mStreamViewCache.get(userId);
        UserState userState = mUserStateCache.get(userId);
        if (userState == null) {
            userState = new UserState();
            mUserStateCache.put(userId, userState);
        }
        userState.setDoodleAuthorize(isAuthorized);
        if (videoWindow == null) {
            return;
        }
        videoWindow.findViewById(R.id.student_scribble_authorize_img).setVisibility(isAuthorized ? VISIBLE : GONE);
    }

    public void setSoundLevel(ImageView micIv, int soundLevel) {
        micIv.setImageLevel(soundLevel);
    }

    /**
     * The volume value becomes the image level directly, on the same icon whose levels 1 and 100
     * mark audio open or closed.
     */
    public void setUserVolume(WcrUser user, int volume) {
        VideoWindow videoWindow = mStreamViewCache.get(user.getUserId());
        if (videoWindow == null) {
            return;
        }

        setSoundLevel(videoWindow.findViewById(R.id.student_audio_img), volume);
    }
}
