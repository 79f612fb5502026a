/*
 * Lays out and updates the top video strip of a small-class live room: the local student's window,
 * the teacher's window, a scrolling list of classmates, a floating "platform" layer, a full-screen
 * container and a slide area used while the teacher shares the screen. TopWindowPresenter drives
 * it through the TopWindowContract.IView callbacks, and a CustomScrollView listener sends the
 * classmates' stream and audio requests back to the presenter. A window that moves to the platform
 * or to full screen leaves an inflated placeholder in its home container. mGoPlatformCache,
 * mVirtualPlatformUser and mFullScreenGoPlatformUser record these moves, and later moves read
 * them. initRoom must run before the callbacks, because most of them read mWcrClassJoinInfo, and
 * initData must run before super-user mode can be detected.
 */
package com.cytato.liveui.smallclass.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytato.commonutils.Utils;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.MessageAward;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.Room;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.smallclass.SmallClassActivity;
import com.cytato.liveui.smallclass.presenter.TopWindowContract;
import com.cytato.liveui.smallclass.presenter.TopWindowPresenter;
import com.cytato.scribble.newservice.ScribbleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopWindowArea extends RelativeLayout implements TopWindowContract.IView {
    public static final String TAG = "TopWindowArea->> ";

    @BindView(R2.id.tv_student_video_center_tip)
    public TextView tvStudentCenter; //自己头像中间 状态文字

    @BindView(R2.id.tv_teacher_video_center_tip)
    public TextView tvTeacherCenter; //老师头像中间状态文字

    @BindView(R2.id.img_teacher_offline)
    public ImageView imgTeacherOffline; //老师离线

    @BindView((R2.id.teacher_video_container_fl))
    public FrameLayout mTeacherContainerFl;//老师视频容器

    @BindView(R2.id.self_video_container_fl)
    public FrameLayout mSelfContainerFl;//自己视频容器

    @BindView(R2.id.student_name_tv)
    public TextView mNameTv; //自己视频的 姓名

    @BindView(R2.id.student_forbidvideo_img)
    public ImageView mStudentForbidVideoIv;//自己视频 的禁止摄像头

    @BindView(R2.id.student_leave_room_img)
    public ImageView mStudentLeaveRoomIv;//自己视频 没初始化摄像机的时候的图标

    @BindView(R2.id.audio_img)
    public ImageView mStudentAudioIv;// 自己麦克风状态

    @BindView(R2.id.student_play_view)
    public FrameLayout mStudentPlayView;//自己视频的PlayerView

    @BindView(R2.id.teacher_play_view)
    public FrameLayout mTeacherPlayView;//老师视频的PlayerView

    @BindView(R2.id.teacher_name_tv)
    public TextView mTeacherNameTv; //老师视频姓名

    @BindView(R2.id.teacher_audio_img)
    public ImageView mTeacherAudioIv; // 老师麦克风状态

    @BindView(R2.id.teacher_forbidvideo_img)
    public ImageView mTeacherForbidVideoIv;//老师视频的 禁止摄像头

    @BindView(R2.id.teacher_leave_room_img)
    public ImageView mTeacherLeaveRoomIv;//老师视频 老师不在班级

    @BindView(R2.id.student_video_stream_window)
    public VideoWindow mSelfVideoWindow;//自己视频的 整体容器

    @BindView(R2.id.teacher_video_stream_window)
    public VideoWindow mTeacherVideoWindow;//老师视频的 整体容器

    /**
     * Parent of the windows floating on the platform. Each child is a VideoWindow placed with
     * FrameLayout params computed from the percentage maps.
     */
    @BindView(R2.id.self_video_go_platform_layout)
    public ViewGroup mGoPlatformContainerRl;//上台 根布局

    @BindView(R2.id.video_big_anim_iv)
    public ImageView mBigAwardAnimIv; //大动画

    @BindView(R2.id.big_anim_bg)
    public View mBigAnimBg; //大动画背景

    @BindView(R2.id.img_scribble_authorize)
    public ImageView mScribbleAuthorizeIv;

    @BindView(R2.id.rl_handup_mask)
    public LinearLayout mHandUpMask;

    /**
     * Home of the classmate windows inside the scroll list. A window leaving full screen or the
     * platform is put back here at the index given by getDownPlatformPosition.
     */
    @BindView(R2.id.scroll_student_view_container_ll)
    public ViewGroup mScrollStudentViewContainer;

    /**
     * Receives the window that goes full screen, at MATCH_PARENT size, and is made visible when
     * that happens.
     */
    @BindView(R2.id.full_screen_view_container_fl)
    public FrameLayout mFullScreenContainerFl;

    /**
     * Home container where a classmate's placeholder sits while that classmate's real window is on
     * the platform or in full screen.
     */
    @BindView(R2.id.full_screen_go_platform_layout)
    public ViewGroup mPlatformHeadImageContainer;

    /**
     * Holds the teacher's play view while screen sharing is on; see onShareScreen.
     */
    @BindView(R2.id.ppt_container_fl)
    public FrameLayout mPPTContainer;
    @BindView(R2.id.tv_share_screen_tip)
    public TextView mShareScreenTipTv;

    @BindView(R2.id.student_scroll_view)
    public CustomScrollView mStudentScrollView;

    /**
     * Created together with the view, so it exists before initRoom hands it the room and this
     * view.
     */
    public TopWindowContract.IPresenter mTopWindowPresenter = new TopWindowPresenter();

    /**
     * Per-user fractions of mGoPlatformContainerRl's width, height, left and top, keyed by user
     * id. onFloatVideoPosChanged writes them, setGoPlatformCacheLayout reads them and
     * virtualUserDownPlatform drops them for one user.
     */
    public Map<String, Float> widthPercentMap = new HashMap<String, Float>();
    public Map<String, Float> heightPercentMap = new HashMap<String, Float>();
    public Map<String, Float> leftMarinPercentMap = new HashMap<String, Float>();
    public Map<String, Float> topMarginPercentMap = new HashMap<String, Float>();

    /**
     * The key is the user id of a window floating on the platform. The value is the placeholder
     * left in that window's home container, not the floating window itself, so removing the value
     * from its parent frees the home slot.
     */
    public Map<String, VideoWindow> mGoPlatformCache = new HashMap<>();//上台的用户 集合

    /**
     * Pre-placed platform windows for users whose real window does not exist yet. Each one stays a
     * child of mGoPlatformContainerRl until the user joins or comes down.
     */
    public Map<String, VideoWindow> mVirtualPlatformUser = new HashMap<>();//预布置上台的用户集合

    public TopWindowArea(Context context) {
        this(context, null);
    }

    public TopWindowArea(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Layout mode stored by onFloatPreviewLayoutMode. The value 1 enables pre-placement in
     * onFloatVideoPosChanged.
     */
    public int mGoPlatformMode = 0;

    /**
     * Set when a teacher joins and cleared when the teacher leaves.
     */
    public boolean isTeacherJoin;

    public boolean isOpenAudio = true;

    /**
     * True while the teacher's play view sits in mPPTContainer. While it is true, setVideoStatus
     * keeps the teacher's leave-room icon visible.
     */
    public boolean isShare = false;


    /**
     * When false, each move of the local user onto the platform or into full screen shows a toast
     * saying that the microphone was turned on.
     */
    public boolean isOpenSettingAudio = true;//上次用户是否关闭音频

    /**
     * The local camera choice. When false, setVideoStatus shows the camera-off look for the local
     * user whatever the stream's video flag says.
     */
    public boolean isOpenCamera = true;//当前是否开启摄像头

    /**
     * The setters only store the flag. Unlike isOpenAudio(boolean) and isOpenCamera(boolean)
     * below, they do not reach the presenter.
     */
    public void setOpenCamera(boolean isOpenCamera) {
        this.isOpenCamera = isOpenCamera;
    }

    public void setOpenAudio(boolean isOpenAudio) {
        this.isOpenAudio = isOpenAudio;
    }

    public void setOpenSettingAudio(boolean isOpenSettingAudio) {
        this.isOpenSettingAudio = isOpenSettingAudio;
    }

    /**
     * Forwards the request to the presenter and leaves the isOpenAudio field unchanged.
     */
    public void isOpenAudio(boolean isOpenAudio) {
        if (mTopWindowPresenter != null) {
            mTopWindowPresenter.isOpenAudio(isOpenAudio);
        }
    }

    public void isOpenCamera(boolean isOpenCamera) {
        if (mTopWindowPresenter != null) {
            mTopWindowPresenter.isOpenCamera(isOpenCamera);
        }
    }

    /**
     * Returns false when no presenter is set.
     */
    public boolean isTeacherCloseMyAudio() {
        if (mTopWindowPresenter != null) {
            return mTopWindowPresenter.isTeacherCloseMyAudio();
        }
        return false;
    }

    /**
     * A user counts as on the platform when a placeholder is cached under the user id, or when the
     * user's non-empty stream id is the one currently in full screen.
     */
    public boolean isUserInPlatform(WcrUser wcrUser) {//判断用户是不是已经上台
        return mGoPlatformCache.get(wcrUser.getUserId()) != null ||
                (mFullScreenGoPlatformUser != null && !TextUtils.isEmpty(wcrUser.getStreamId()) && wcrUser.getStreamId().equals(mFullScreenGoPlatformUser.first));
    }


    /**
     * Every constructor ends here. Binding and sizing are deferred by initView.
     */
    public TopWindowArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Posted because the view has no size until it is laid out. Binding against the root view
        // lets the fields resolve views anywhere in the window's hierarchy.
        this.post(() -> {
            ButterKnife.bind(TopWindowArea.this, TopWindowArea.this.getRootView());
            //横屏全屏时 如果立即动态设置layoutParams 得到的宽高会是0，需要post一下
            WindowManager wm = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return;
            }
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // The height is the 16:9 height of one sixth of the screen width minus one dp, with
            // integer division at each step. On a 1920 px wide screen where 1 dp is 3 px: 1917 / 6
            // = 319, then 319 * 9 / 16 = 179 px.
            int itemHeight = ((dm.widthPixels - Utils.dp2px(getContext(), 1)) / 6) * 9 / 16;
            ViewGroup.LayoutParams params = this.getLayoutParams();
            // The width wraps its content so the strip grows with its children, while the height
            // is fixed to one item.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = itemHeight;
            this.setLayoutParams(params);
        });
    }

    /**
     * Small badge animation views started in the current round of onAward. The delayed stop step
     * stops, hides and clears all of them.
     */
    public List<ImageView> smallAnimIvs = new ArrayList<>();

    /**
     * The last big animation drawable. onAward queues incoming big awards while it is running.
     */
    public AnimationDrawable bigAnim;

    /**
     * First-in first-out queue of award lists that arrived during a big animation. Each finished
     * round replays the oldest list through onAward as a big-animation call.
     */
    public List<List<MessageAward.Award>> awardListCache = new ArrayList<>(); // 动画缓存

    /**
     * 打赏动画
     */
    @Override
    public void onAward(List<MessageAward.Award> list, boolean isSmallAnim, String userId) {


        // A null or empty list is ignored, so it neither starts an animation nor drains the queue.
        if (list == null || list.size() == 0) {
            return;
        }

        // Only big-animation calls are queued. Small-animation calls update badges at once, even
        // while a big animation plays.
        if (!isSmallAnim && bigAnim != null && bigAnim.isRunning()) {
            awardListCache.add(list);
            return;
        }

        // Delay before the small animations start. It stays 0 when no big animation is shown, so
        // the delayed step runs on the next pass of the message loop.
        int smallAnimTime = 0;

        if (!isSmallAnim) { //  自己出大动画
            boolean shouldShowBig = false; // 是否显示大动画
            // The big animation plays only if an entry for userId has gained stars, meaning
            // curStar is above zero. The other entries get only the small animation later.
            for (int i = 0; i < list.size(); i++) {
                if (userId.equals(list.get(i).getUserId()) && list.get(i).getCurStar() > 0) {
                    shouldShowBig = true;
                    break;
                }
            }
            if (shouldShowBig) {
                // The type is read from the first entry only. "0", "1" and "2" pick their own star
                // animations, and any other string falls back to the "0" animation. A null type
                // leaves whatever drawable the image view already holds.
                String awardType = list.get(0).getAwardType();
                int awardTypeValue = 0;
                if (awardType != null) {
                    switch (awardType) {
                        case "0":
                            awardTypeValue = 0;
                            break;
                        case "1":
                            awardTypeValue = 1;
                            break;
                        case "2":
                            awardTypeValue = 2;
                            break;
                    }
                    switch (awardTypeValue) {
                        case 0:
                            mBigAwardAnimIv.setImageResource(R.drawable.liveui_award_star_animation_0);
                            break;
                        case 1:
                            mBigAwardAnimIv.setImageResource(R.drawable.liveui_award_star_animation_1);
                            break;
                        case 2:
                            mBigAwardAnimIv.setImageResource(R.drawable.liveui_award_star_animation_2);
                            break;
                        default:
                            mBigAwardAnimIv.setImageResource(R.drawable.liveui_award_star_animation_0);
                            break;
                    }
                }
                mBigAnimBg.setVisibility(View.VISIBLE);
                mBigAwardAnimIv.setVisibility(View.VISIBLE);
                // The cast expects the drawable set above to be an AnimationDrawable.
                bigAnim = (AnimationDrawable) mBigAwardAnimIv.getDrawable();
                // The total length assumes every frame lasts as long as frame 0. For example, 25
                // frames of 40 ms give 1000 ms, which becomes the delay before the small
                // animations.
                smallAnimTime = bigAnim.getDuration(0) * bigAnim.getNumberOfFrames();
                bigAnim.start();
                // Each reward sound gets its own MediaPlayer, which its completion listener
                // releases.
                MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), R.raw.liveui_sound_reward);
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                mediaPlayer.start();
            }
            // Copied into an effectively final local so the lambda can capture it.
            boolean finalShouldShowBig = shouldShowBig;
            // Runs once the big animation's length has passed. It hides the big animation only if
            // it was shown, then starts small badges on each awarded window.
            mBigAwardAnimIv.postDelayed(() -> {
                if (finalShouldShowBig) {
                    bigAnim.stop();
                    mBigAwardAnimIv.clearAnimation();
                    mBigAwardAnimIv.setVisibility(View.GONE);
                    mBigAnimBg.setVisibility(View.GONE);
                }
                // The star count of the first entry picks the small animation for every window in
                // this round.
                int curStar = list.get(0).getCurStar();
                int smallTime = 0;
                for (MessageAward.Award award : list) {
                    FrameLayout videoWindowById = getVideoWindowById(award.getUserId());
                    // Users with no visible window are skipped: these are ids that are neither the
                    // local user nor a classmate in the scroll list.
                    if (videoWindowById == null) continue;
                    ImageView smallAnimIv = videoWindowById.findViewById(R.id.student_award_1_animation);
                    setSmallAnimIvsSrc(smallAnimIv, curStar);
                    smallAnimIv.setVisibility(View.VISIBLE);
                    smallAnimIvs.add(smallAnimIv);
                    AnimationDrawable smallAnim = (AnimationDrawable) smallAnimIv.getDrawable();
                    // The round's length comes from the first window's animation only.
                    if (smallTime == 0) {
                        smallTime = smallAnim.getDuration(0) * smallAnim.getNumberOfFrames();
                    }
                    smallAnim.start();
                    if (award.getTotalStar() > 0) {
                        videoWindowById.findViewById(R.id.student_dianzan_layout).setVisibility(View.VISIBLE);
                        TextView textView = videoWindowById.findViewById(R.id.student_dianzan_num_tv);
                        // Totals above 99 show as "99+": 150 shows "99+" and 42 shows "42".
                        textView.setText(award.getTotalStar() > 99 ? "99+" : "" + award.getTotalStar());
                    }
                }
                // Runs after the small animations finish, then starts the next queued big award if
                // there is one. Queued lists therefore play one at a time, in arrival order.
                mBigAwardAnimIv.postDelayed(() -> {
                    for (ImageView smallAnimIv : smallAnimIvs) {
                        AnimationDrawable smallAnim = (AnimationDrawable) smallAnimIv.getDrawable();
                        smallAnim.stop();
                        smallAnimIv.clearAnimation();
                        smallAnimIv.setVisibility(View.GONE);
                    }
                    smallAnimIvs.clear();
                    if (awardListCache.size() > 0) {
                        List<MessageAward.Award> oldList = awardListCache.get(0);
                        awardListCache.remove(0);
                        // Passes the same userId, so the queued list is checked against that user
                        // again.
                        onAward(oldList, false, userId);
                    }
                }, smallTime);
            }, smallAnimTime);
        } else {
            // Small-only path: no animations run. Classmates' star totals go to the scroll view
            // and the badges are refreshed.
            for (MessageAward.Award award : list) {
                FrameLayout videoWindowById = getVideoWindowById(award.getUserId());

                // The local user's total is not passed to the scroll view, because the local
                // window is not part of it.
                if (!mWcrClassJoinInfo.getUser().getUserId().equals(award.getUserId())) {
                    mStudentScrollView.awardStudent(award.getUserId(), award.getTotalStar());
                }

                if (videoWindowById != null && award.getTotalStar() > 0) {
                    videoWindowById.findViewById(R.id.student_dianzan_layout).setVisibility(View.VISIBLE);
                    TextView textView = videoWindowById.findViewById(R.id.student_dianzan_num_tv);
                    textView.setText(award.getTotalStar() > 99 ? "99+" : "" + award.getTotalStar());
                }
            }
        }
    }

    /**
     * Returns null when the id matches neither the local user nor a classmate in the scroll list.
     */
    private VideoWindow getVideoWindowById(String userId) { //本人返回自己的窗口，其他学生从列表中查找
        return mWcrClassJoinInfo.getUser().getUserId().equals(userId) ? mSelfVideoWindow
                : mStudentScrollView.getVideoWindowByUserId(userId);
    }

    /**
     * curStar 1 keeps the default upvote animation, and so does any value outside 2 to 5,
     * including 0 and negative values.
     */
    private void setSmallAnimIvsSrc(ImageView smallAnimIv, int curStar) { //设置卡片出现动画效果
        int res = R.drawable.liveui_award_upvote_animation;
        switch (curStar) {
            case 1:
                break;
            case 2:
                res = R.drawable.liveui_award_upvote_animation_2;
                break;
            case 3:
                res = R.drawable.liveui_award_upvote_animation_3;
                break;
            case 4:
                res = R.drawable.liveui_award_upvote_animation_4;
                break;
            case 5:
                res = R.drawable.liveui_award_upvote_animation_5;
                break;
        }
        smallAnimIv.setImageResource(res);
    }

    /**
     * Drops the queued awards, so a pending round finds the queue empty and starts no further
     * round. It also clears view animations on the big and small animation views.
     */
    public void onDestroy() {

        if (awardListCache.size() > 0) {
            awardListCache.clear();
        }

        if (mBigAwardAnimIv != null) {
            mBigAwardAnimIv.clearAnimation();
        }

        if (!smallAnimIvs.isEmpty()) {
            for (ImageView smallAnimIv : smallAnimIvs) {
                smallAnimIv.clearAnimation();
            }

        }

    }

    public WcrClassJoinInfo mWcrClassJoinInfo; //上课信息
    public WcrContext mWcrContext;

    /**
     * Must run before isSuperUserMode can return true and before the scroll view's listener asks
     * for group ids, because both read mWcrContext.
     */
    public void initData(Room room) {
        mWcrContext = room.getWcrContext();
        mStudentScrollView.setClassMode(mWcrContext.getRoomConfigInfo().getSmallClassMode());
    }

    /**
     * Sets the join info that most callbacks compare user ids against, then hands the room and
     * this view to the presenter.
     */
    public void initRoom(Room room) { //进入房间
        mWcrClassJoinInfo = room.getWcrContext().getClassJoinInfo();
        mTopWindowPresenter.initData(room, this);
        // Posted after the binding runnable queued by initView, so mStudentScrollView and the name
        // views are bound when it runs.
        post(() -> { //初始化学生头像
            // Lets classmate windows in the scroll view start and stop their streams and audio
            // through the presenter.
            mStudentScrollView.setListener(new CustomScrollView.Listener() {
                @Override
                public void startPlaying(WcrUser user, FrameLayout playerView) {
                    mTopWindowPresenter.startPlaying(user, playerView);
                }

                @Override
                public void stopPlaying(WcrUser user) {
                    mTopWindowPresenter.stopPlaying(user);
                }

                @Override
                public void startPlayingAudio(WcrUser user) {
                    mTopWindowPresenter.startPlayingAudio(user);
                }

                @Override
                public void setAudioStatus(WcrUser user, boolean shouldOpen) {
                    mTopWindowPresenter.setAudioStatus(user, shouldOpen);
                }

                @Override
                public boolean isSuperUserMode() {
                    return TopWindowArea.this.isSuperUserMode();
                }

                @Override
                public int getGroupId(WcrUser user) {
                    if (mWcrContext.getSmallClassGroupsMap() == null) {
                        return -1;
                    }
                    // The user id is parsed as an integer to look up the group map, so a
                    // non-numeric id makes Integer.parseInt throw. A missing map or a missing
                    // entry gives -1.
                    Integer groupId = mWcrContext.getSmallClassGroupsMap().get(Integer.parseInt(user.getUserId()));
                    if (groupId == null) return -1;
                    return groupId;
                }
            });

            mNameTv.setText(mWcrClassJoinInfo.getUser().getUserName()); //初始化本人名称
            mTeacherNameTv.setText(mWcrClassJoinInfo.getClassInfo().getTeacherName());// 初始化老师名称
        });
    }

    /**
     * Sends a video state change to the local window, the teacher window or the scroll view. A
     * null user is ignored.
     */
    @Override
    public void setVideoStatus(WcrUser wcrUser) { //学生视频状态改变

        if (wcrUser == null) {
            return;
        }

        if (wcrUser.getUserId().equals(mWcrClassJoinInfo.getUser().getUserId())) { //处理本人视频数据
            //学生视频画面
            if (!isOpenCamera) {
                mStudentForbidVideoIv.setVisibility(View.VISIBLE);
                mStudentLeaveRoomIv.setVisibility(View.VISIBLE);
                tvStudentCenter.setVisibility(View.VISIBLE);
                tvStudentCenter.setText(wcrUser.getUserName());
                mNameTv.setVisibility(View.GONE);
            } else {
                mStudentForbidVideoIv.setVisibility(wcrUser.isVideoOpen() ? View.GONE : View.VISIBLE);
                mStudentLeaveRoomIv.setVisibility(wcrUser.isVideoOpen() ? View.GONE : View.VISIBLE);
                // The cast expects the context to be an AppCompatActivity. Only a
                // SmallClassActivity gets its settings dialog synced.
                AppCompatActivity smallClassBaseActivity = (AppCompatActivity) getContext();
                if (smallClassBaseActivity instanceof SmallClassActivity) {
                    ((SmallClassActivity) smallClassBaseActivity).setDialogSettingCamera(wcrUser.isVideoOpen());
                }
                tvStudentCenter.setText(wcrUser.getUserName());
                tvStudentCenter.setVisibility(wcrUser.isVideoOpen() ? View.GONE : View.VISIBLE);
                mNameTv.setVisibility(wcrUser.isVideoOpen() ? View.VISIBLE : View.GONE);
                // With video open, the leave-room image gets the placeholder drawable but stays
                // hidden. With video closed, it is shown with no drawable.
                mStudentLeaveRoomIv.setImageResource(wcrUser.isVideoOpen() ? R.drawable.liveui_placeholder : 0);
            }

            // A report is sent only when the local user's video is closed while the local window
            // floats on the platform.
            if (!wcrUser.isVideoOpen() && mGoPlatformCache.get(mWcrClassJoinInfo.getUser().getUserId()) != null) {
                Reporter.getInstance().reportCloseCameraOnPlatform(getContext());
            }
        } else if (isTeacher(wcrUser.getUserId())) {
            //老师视频画面
            mTeacherForbidVideoIv.setVisibility(wcrUser.isVideoOpen() ? View.GONE : View.VISIBLE);
            // While screen sharing is on, the teacher's leave-room icon stays visible even when
            // the teacher's video is open.
            mTeacherLeaveRoomIv.setVisibility(wcrUser.isVideoOpen() ? (!isShare ? View.GONE : View.VISIBLE) : View.VISIBLE);
            mTeacherLeaveRoomIv.setImageResource(wcrUser.isVideoOpen() ? R.drawable.liveui_placeholder : 0);

            tvTeacherCenter.setText(wcrUser.getUserName());
            tvTeacherCenter.setVisibility(wcrUser.isVideoOpen() ? View.GONE : View.VISIBLE);
            mTeacherNameTv.setVisibility(wcrUser.isVideoOpen() ? View.VISIBLE : View.GONE);
        } else {
            mStudentScrollView.setStudentVideoStatus(wcrUser);
        }
    }


    @Override
    public boolean shouldChangeVideoStatus(String userId) { //是否需要改变学生视频状态
        return mStudentScrollView.shouldChangeVideoStatus(userId);
    }

    @Override
    public void userJoin(WcrUser wcrUser) { //学生加入房间

        if (wcrUser == null) return;

        // Every joining user, including the local one, is registered with the scribble manager
        // before the self check.
        ScribbleManager.getsInstance().addUser(wcrUser.getUserId(), wcrUser.getUserName());

        // The local user's own join stops here, with no platform or full-screen handling.
        if (wcrUser.getUserId().equals(mWcrClassJoinInfo.getUser().getUserId())) {
            return;
        }

        // Actor type "teacher" resets the teacher window to its online look, and "assistant" only
        // shows a toast. Any other type is added to the scroll list, and the strip's gravity is
        // recomputed.
        if ("teacher".equals(wcrUser.getActorType())) { //老师加入房间
            mTeacherLeaveRoomIv.setVisibility(View.GONE);
            mTeacherForbidVideoIv.setVisibility(View.GONE);
            mTeacherAudioIv.setVisibility(View.VISIBLE);
            isTeacherJoin = true;
            TextView teacherName = mTeacherVideoWindow.findViewById(R.id.teacher_name_tv);
            teacherName.setText(wcrUser.getUserName());
        } else if ("assistant".equals(wcrUser.getActorType())) { //监课老师加入房间
            Toast.makeText(getContext(), "监课老师进入语音...", Toast.LENGTH_SHORT).show();
        } else { //同学加入房间
            mStudentScrollView.studentJoin(wcrUser);
            updateView();
        }

        // Stream play mode "1" sends the user straight to full screen. Otherwise a pre-placed
        // window, if there is one, is replaced by the real window; with none, the presenter is
        // asked about the platform.
        if ("1".equals(wcrUser.getStreamPlayMode())) {
            onFullScreenChange(true, wcrUser.getStreamId());
        } else { //如果预布置上台 则加载布置

            VideoWindow virtualWindow = mVirtualPlatformUser.get(wcrUser.getUserId());  //需要预布置的视频窗口
            if (virtualWindow != null) {//已预布置的视频窗口
                // A pre-placed window is reused only if it has FrameLayout params. Its current
                // position and size become the real window's params.
                ViewGroup.LayoutParams vlp = virtualWindow.getLayoutParams();
                if (vlp instanceof FrameLayout.LayoutParams) {
                    VideoWindow videoWindow = mStudentScrollView.getVideoWindowByUserId(wcrUser.getUserId());
                    updatePlatformPosition(wcrUser, mPlatformHeadImageContainer, videoWindow, (FrameLayout.LayoutParams) vlp);
                    // Starts the stream into the window's student_video view right after the
                    // window moves onto the platform.
                    mTopWindowPresenter.startPlaying(wcrUser, videoWindow.findViewById(R.id.student_video)); //开始加载流
                }
            } else {
                mTopWindowPresenter.requestOnPlatform(wcrUser);
            }
        }
    }


    @Override
    public void userLeave(WcrUser wcrUser) {

        if (wcrUser == null) return;

        // When a teacher leaves, every platform and full-screen move is undone and screen sharing
        // ends, so every window returns home.
        if (isTeacher(wcrUser.getUserId())) { //老师离开

            // Skipped in the background and in super-user mode. Only the camera answer is acted on
            // here: if the teacher had closed the local camera, the camera is reopened.
            if (!isBackground && !isSuperUserMode()) { //如果没处于后台
                mTopWindowPresenter.isTeacherCloseMyAudio(); //判断老师是否关闭自己的麦克风
                boolean isTeacherClosedMyVideo = mTopWindowPresenter.isTeacherCloseMyVideo(); // 判断老师是否关闭自己的摄像头
                if (isTeacherClosedMyVideo) { //老师关闭了自己的摄像头
                    mTopWindowPresenter.isOpenCamera(true);
                }
            }

            allDownPlatform(); // 所有上台对象下台

            /*当老师离开时，直接在此处停止屏幕共享*/
            onShareScreen(false);

            mTeacherLeaveRoomIv.setVisibility(View.VISIBLE); // 辅导老师头像中 老师已经离开显示
            isTeacherJoin = false;
            mTeacherAudioIv.setVisibility(View.GONE);  //隐藏老师麦克风状态

        } else {
            // The scroll view's own user object is used for the platform reset and the removal. An
            // unknown id only triggers the gravity update.
            WcrUser user = mStudentScrollView.getUserById(wcrUser.getUserId());
            if (user != null) {
                downPlatform(user); //离开房间就恢复预布置位置
                mStudentScrollView.studentLeave(user);
            }
            updateView();
        }
    }

    @Override
    public void userStatusChanged(WcrUser wcrUser) { //用户状态改变
        // For a teacher, status 1 hides the offline icon and any other status shows it. Other
        // users' status goes to the scroll view.
        if (wcrUser.getActorType().equals("teacher")) { //老师在线状态
            imgTeacherOffline.setVisibility(wcrUser.getStatus() == 1 ? View.GONE : View.VISIBLE);
        } else {
            mStudentScrollView.setStudentStatus(wcrUser);
        }
    }

    public void selfSwitchVideo(boolean isShowVideo) {
        if (mTopWindowPresenter != null) {
            mTopWindowPresenter.selfSwitchVideo(isShowVideo);
        }
    }


    /**
     * Clears the background flag that userLeave reads, then notifies the presenter.
     */
    public void onForeGround() {
        isBackground = false;
        mTopWindowPresenter.onForeGround();
    }

    /**
     * Set by onBackGround and cleared by onForeGround. While it is true, a teacher leaving does
     * not touch the local camera.
     */
    public boolean isBackground = false;

    public void onBackGround() {
        isBackground = true;
        mTopWindowPresenter.onBackground();

    }

    /**
     * Level 100 is the same level that setAudioStatusImg uses for a closed microphone.
     */
    public void audioPermissionNotGrand() { //无录音权限
        mStudentAudioIv.setImageLevel(100);
    }

    /**
     * Shows the same camera-off look that setVideoStatus uses when the local camera is turned off.
     */
    public void cameraPermissionNorGrand() { //无摄像头权限
        mStudentForbidVideoIv.setVisibility(View.VISIBLE);
        mStudentLeaveRoomIv.setVisibility(View.VISIBLE);
        mStudentLeaveRoomIv.setImageResource(0);

        tvStudentCenter.setVisibility(View.VISIBLE);
        tvStudentCenter.setText(mWcrClassJoinInfo.getUser().getUserName());
        mNameTv.setVisibility(View.GONE);
    }

    /**
     * 讲台播放自己的视频流
     */
    @Override
    public void onPlayVideoStream(WcrUser wcrUser, boolean isOpen) {
        // Delegates to the scroll view, which finds the window for this user.
        mStudentScrollView.onPlayVideoStream(wcrUser, isOpen);
    }

    /**
     * One gravity value is used while the scroll list holds fewer than four students, and another
     * from four on. Called after each classmate join or leave.
     */
    private void updateView() {
        if (mStudentScrollView.getStudentCount() < 4) {
            setGravity(13);
        } else {
            setGravity(18);
        }
    }

    /**
     * In super-user mode, a non-teacher who is not on the platform only has the audio flag forced
     * off, and the icon is left untouched. Teachers, and every user outside super-user mode, get
     * the icon refreshed.
     */
    @Override
    public void setAudioStatus(WcrUser wcrUser) {
        if (wcrUser == null) return;
        if (!isTeacher(wcrUser.getUserId()) && isSuperUserMode()) {
            if (!isOnPlatform(wcrUser)) {
                wcrUser.setAudioOpen(false);
            }
        } else {
            setAudioStatusImg(wcrUser);
        }
    }

    /**
     * Unlike isUserInPlatform, a user with an empty stream id is never reported as on the
     * platform, even when a placeholder is cached.
     */
    private boolean isOnPlatform(WcrUser wcrUser) {
        if (wcrUser == null || TextUtils.isEmpty(wcrUser.getStreamId())) return false;
        return (mGoPlatformCache.get(wcrUser.getUserId()) != null ||
                (mFullScreenGoPlatformUser != null && wcrUser.getStreamId().equals(mFullScreenGoPlatformUser.first)));
    }

    public void setAudioStatusImg(WcrUser wcrUser) {

        // On each icon, image level 1 marks an open microphone and 100 a closed one. The local
        // user's state is also synced to the settings dialog.
        if (wcrUser.getUserId().equals(mWcrClassJoinInfo.getUser().getUserId())) {
            mStudentAudioIv.setImageLevel(wcrUser.isAudioOpen() ? 1 : 100);
            AppCompatActivity smallClassBaseActivity = (AppCompatActivity) getContext();
            if (smallClassBaseActivity instanceof SmallClassActivity) {
                ((SmallClassActivity) smallClassBaseActivity).setDialogSettingAudio(wcrUser.isAudioOpen());
            }
        } else if (isTeacher(wcrUser.getUserId())) {
            mTeacherAudioIv.setImageLevel(wcrUser.isAudioOpen() ? 1 : 100);
        } else {
            mStudentScrollView.setStudentAudioStatus(wcrUser);
        }
    }

    @Override
    public void setUserVolume(WcrUser wcrUser, int volume) {
        if (wcrUser == null) return;
        // The local icon follows the volume only while isOpenAudio is true. Otherwise it stays at
        // the closed level 100.
        if (wcrUser.getUserId().equals(mWcrClassJoinInfo.getUser().getUserId())) {
            if (isOpenAudio) {
                mStudentScrollView.setSoundLevel(mStudentAudioIv, volume);
            } else {
                mStudentAudioIv.setImageLevel(100);
            }
        } else if (isTeacher(wcrUser.getUserId())) {
            mStudentScrollView.setSoundLevel(mTeacherAudioIv, volume);
        } else {

            mStudentScrollView.setUserVolume(wcrUser, volume);
        }
    }


    private boolean isTeacher(String userId) {
        boolean result = false;
        // Any exception, for example from reading the class info before initRoom, is printed and
        // treated as not a teacher.
        try {
            result = mWcrClassJoinInfo.getClassInfo().isTeacher(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Resets the stream and platform records without moving any views. The percentage maps are
     * kept.
     */
    public void clearCache() {
        mStudentScrollView.clearStreamCache();
        mGoPlatformCache.clear();
        mVirtualPlatformUser.clear();
        mFullScreenGoPlatformUser = null;
        mFullScreenGoPlatformUser = null;
    }


    /**
     * True only when the room config's small-class mode is the string "super". False while
     * mWcrContext or its config is missing.
     */
    final boolean isSuperUserMode() {
        return mWcrContext != null
                && mWcrContext.getRoomConfigInfo() != null
                && "super".equals(mWcrContext.getRoomConfigInfo().getSmallClassMode());
    }

    public void enterRoomSuccess() {
        // Starts publishing the local stream into the local play view. When the camera choice is
        // on, the camera-off icons are hidden.
        mTopWindowPresenter.startPush(mStudentPlayView);
        if (isOpenCamera) {
            mStudentLeaveRoomIv.setVisibility(View.GONE);
            mStudentForbidVideoIv.setVisibility(View.GONE);
        }
        //上课前判断自身的状态, 上课前 应该都是下讲台的状态
        setSurfaceViewOverlay(mWcrClassJoinInfo.getUser().getUserId(), mSelfVideoWindow,
                !isUserInPlatform(mTopWindowPresenter.getUser("student")));
        // A window not on the platform gets the media overlay flag turned on for its SurfaceView,
        // the same value that a window returning from full screen receives.
        setSurfaceViewOverlay(mWcrClassJoinInfo.getClassInfo().getTeacherID(), mTeacherVideoWindow,
                !isUserInPlatform(mTopWindowPresenter.getUser("teacher")));

        // In super-user mode the local user starts muted, both at the presenter and on the icon.
        if (isSuperUserMode()) {
            mTopWindowPresenter.setSelfAudioStatus(false);
            WcrUser selfUser = mTopWindowPresenter.getUser("student");
            selfUser.setAudioOpen(false);
            setAudioStatusImg(selfUser);
        }
    }

    /**
     * Flags the local window with its group. afterClassAll additionally flags every student in the
     * scroll list.
     */
    public void setStudentGroup(int group, boolean afterClassAll) {
        mStudentScrollView.setGroupFlag(mSelfVideoWindow, group);
        if (afterClassAll) {
            mStudentScrollView.setAllStudentsFlag();
        }
    }

    @Override
    public FrameLayout getMyPlayView() {
        return mStudentPlayView;
    }

    @Override
    public FrameLayout getTeacherPlayView() {
        return mTeacherPlayView;
    }

    public void changeStreamService() {
        mStudentScrollView.changeStreamService();
    }

    /**
     * Opening a stream that is already in full screen does nothing. Opening a different stream
     * first closes the current one by calling this method with open false.
     */
    @Override
    public void onFullScreenChange(boolean open, String streamId) {
        if (open) {
            //上一个全屏是非同一流, 要换并且下台
            if (!isGoFullScreenPlatform(streamId)) {
                if (mFullScreenGoPlatformUser != null) {
                    onFullScreenChange(false, mFullScreenGoPlatformUser.first);
                }
            } else {
                return;
            }
        }

        // Continues only when opening, or when closing the stream that is now in full screen.
        if (!(open || isGoFullScreenPlatform(streamId))) {
            return;
        }

        // A teacher stream id ending in "_4" is compared in its "_1" form, so "abc_4" becomes
        // "abc_1". Other ids are compared unchanged.
        String teacherStreamId = mTopWindowPresenter.getUser("teacher").getStreamId();
        if (!TextUtils.isEmpty(teacherStreamId) && teacherStreamId.endsWith("_4")) {
            teacherStreamId = teacherStreamId.substring(0, teacherStreamId.length() - 2) + "_1";
        }

        ViewGroup container;
        VideoWindow videoWindow;
        WcrUser user;
        // Index the window returns to in its home container. It stays 0 for the local and teacher
        // windows.
        int pos = 0;

        if (streamId.equals(mTopWindowPresenter.getUser("student").getStreamId())) { //本人流
            container = mSelfContainerFl;
            videoWindow = mSelfVideoWindow;
            user = mTopWindowPresenter.getUser("student");

            // The presenter is told the local user's play mode: "1" when entering full screen, "2"
            // when leaving.
            mTopWindowPresenter.setPlayMode(open ? "1" : "2");

            // Entering full screen turns the local microphone on. Leaving turns it off only in
            // super-user mode.
            if (open) { //本人上讲台
                if (user.getUserId().equals(mWcrClassJoinInfo.getUser().getUserId()) && !isOpenSettingAudio) {
                    ToastUtils.show(getContext(), "麦克风已打开");
                }
                mTopWindowPresenter.setSelfAudioStatus(true);
                mTopWindowPresenter.getUser("student").setAudioOpen(true);
                setAudioStatusImg(user);
            } else {
                if (isSuperUserMode()) {
                    mTopWindowPresenter.setSelfAudioStatus(false);
                    mTopWindowPresenter.getUser("student").setAudioOpen(false);
                    setAudioStatusImg(user);
                }
            }
        } else if (streamId.equals(teacherStreamId)) { //老师流
            container = mTeacherContainerFl;
            videoWindow = mTeacherVideoWindow;
            user = mTopWindowPresenter.getUser("teacher");
        } else { //学生流
            // Classmates are found by stream id. An unknown stream or an untagged window ends the
            // call without any move.
            videoWindow = mStudentScrollView.getVideoWindowByStreamId(streamId);
            if (videoWindow == null) {
                return;
            }
            videoWindow.setShouldSetSize(false);
            if (videoWindow.getTag() == null) return;
            user = (WcrUser) videoWindow.getTag();
            // On entry the placeholder goes into the platform head-image container. On exit the
            // window goes back into the scroll list at pos.
            container = open ? mPlatformHeadImageContainer : mScrollStudentViewContainer;
            pos = mStudentScrollView.getDownPlatformPosition(user.getUserId());

            if (open) { //学生上讲台
                if (user.getUserId().equals(mWcrClassJoinInfo.getUser().getUserId()) && !isOpenSettingAudio) {
                    ToastUtils.show(getContext(), "麦克风已打开");
                }

                // A classmate with video open whose stream is not playing gets the stream
                // restarted into the window. Otherwise only the audio is turned on at the
                // presenter.
                if (user.isVideoOpen() && !mStudentScrollView.isUserPlaying(user.getUserId())) {
                    mTopWindowPresenter.stopPlaying(user);
                    mTopWindowPresenter.startPlaying(user, videoWindow.findViewById(R.id.student_video));
                } else {

                    mTopWindowPresenter.setAudioStatus(user, true);
                }

                // 加入上讲台就让其麦克风打开
                if (user.getUserId().equals(mWcrClassJoinInfo.getUser().getUserId())) {
                    // For the local user, the settings dialog is synced to the audio flag as read
                    // before it is set to true below.
                    AppCompatActivity smallClassBaseActivity = (AppCompatActivity) getContext();
                    if (smallClassBaseActivity instanceof SmallClassActivity) {
                        ((SmallClassActivity) smallClassBaseActivity).setDialogSettingAudio(user.isAudioOpen());
                    }
                }
                user.setAudioOpen(true);
                setAudioStatusImg(user);
            } else { //超级用户模式下 下台关闭音频
                // Leaving full screen mutes a classmate only in super-user mode.
                if (isSuperUserMode()) {
                    mTopWindowPresenter.setAudioStatus(user, false);
                    user.setAudioOpen(false);
                    setAudioStatusImg(user);
                }
            }
        }

        // Teacher moves reach this call too, with the teacher container and pos 0.
        changeFullScreenPlatform(user, open, container, videoWindow, pos);
    }

    @Override
    public void onFloatToPreview(String streamId) {
        // Any pre-placed window for this id, and its stored percentages, are dropped first, even
        // when no real window is floating.
        virtualUserDownPlatform(streamId);
        // The value is used as a user id: the cache is keyed by user id, and it is compared with
        // the local user's and the teacher's ids below.
        VideoWindow windowOfStreamId = mGoPlatformCache.get(streamId);
        if (windowOfStreamId == null) {
            return;
        }
        ViewGroup container;
        VideoWindow videoWindow;
        int pos = 0;
        if (streamId.equals(mWcrClassJoinInfo.getUser().getUserId())) { //本人流
            container = mSelfContainerFl;
            videoWindow = mSelfVideoWindow;
            // The cached value is the placeholder, so removing it from the home container frees
            // the slot for the real window.
            container.removeView(windowOfStreamId);

            // The real window goes back at its standard size. It is detached from the platform
            // layer first, because a view can have only one parent.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(videoWindow.getStandardWidth(), videoWindow
                    .getStatndardHeight());
            if (videoWindow.getParent() != null) {
                ((ViewGroup) videoWindow.getParent()).removeView(videoWindow);
            }
            container.addView(videoWindow, lp);

            // In super-user mode, coming down mutes the local user.
            if (isSuperUserMode()) {
                mTopWindowPresenter.setSelfAudioStatus(false);
                WcrUser selfUser = mTopWindowPresenter.getUser("student");
                selfUser.setAudioOpen(false);
                setAudioStatusImg(selfUser);
            }
            Reporter.getInstance().reportGoPlatform(getContext(), mWcrClassJoinInfo.getUser().getUserId(), false);
        } else if (streamId.equals(mWcrClassJoinInfo.getClassInfo().getTeacherID())) { //老师流
            container = mTeacherContainerFl;
            videoWindow = mTeacherVideoWindow;
            container.removeView(windowOfStreamId);
            FrameLayout.LayoutParams teacherParams = new FrameLayout.LayoutParams(videoWindow.getStandardWidth(), videoWindow
                    .getStatndardHeight());
            if (videoWindow.getParent() != null) {
                ((ViewGroup) videoWindow.getParent()).removeView(videoWindow);
            }
            container.addView(videoWindow, teacherParams);
        } else { //学生流
            container = mPlatformHeadImageContainer;
            container.removeView(windowOfStreamId);
            videoWindow = mStudentScrollView.getVideoWindowByUserId(streamId);
            if (videoWindow == null) {
                return;
            }
            if (!(videoWindow.getTag() instanceof WcrUser)) return;
            // The index remembered by the scroll view, so the classmate returns to the same place
            // in the list.
            pos = mStudentScrollView.getDownPlatformPosition(streamId);

            FrameLayout.LayoutParams tempParams = new FrameLayout.LayoutParams(videoWindow
                    .getStandardWidth(), videoWindow.getStatndardHeight());
            if (videoWindow.getParent() != null) {
                ((ViewGroup) videoWindow.getParent()).removeView(videoWindow);
            }
            mScrollStudentViewContainer.addView(videoWindow, pos, tempParams);

            WcrUser temp = (WcrUser) videoWindow.getTag();
            // In super-user mode the classmate is muted, both on the icon and at the presenter.
            if (temp != null && isSuperUserMode()) {
                temp.setAudioOpen(false);
                setAudioStatusImg(temp);
                mTopWindowPresenter.setAudioStatus(temp, false);
            }
            mStudentScrollView.updateView();
        }
        // The entry is removed only once the window is back in place.
        mGoPlatformCache.remove(streamId);
    }

    /**
     * first is the stream id now in full screen, and second is the placeholder left in that
     * window's home container. The field is null when nothing is in full screen.
     */
    public Pair<String, VideoWindow> mFullScreenGoPlatformUser;

    private void changeFullScreenPlatform(WcrUser user, boolean open, ViewGroup container,

                                          VideoWindow videoWindow, int pos) {
        if (user == null) {
            return;
        }

        // A window floating on the platform is brought home first, so the same window is not kept
        // both floating and in full screen.
        if (mGoPlatformCache.get(user.getUserId()) != null) {
            onFloatToPreview(user.getUserId());
        }

        if (open) {
            // The placeholder is inflated with this view as parent only to get layout params. In
            // the home slot it shows the "已上讲台" text and the leave-room icon.
            VideoWindow emptyView = (VideoWindow) LayoutInflater.from(getContext()).inflate(R.layout
                    .liveui_item_video_stream_student, this, false);
            TextView centerTv = emptyView.findViewById(R.id.tv_student_video_center_tip);
            TextView nameTv = emptyView.findViewById(R.id.student_name_tv);
            centerTv.setText("已上讲台");
            centerTv.setVisibility(View.VISIBLE);
            nameTv.setVisibility(View.GONE);
            nameTv.setText(user.getUserName());
            View leaveIv = emptyView.findViewById(R.id.student_leave_room_img);
            leaveIv.setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.img_video_mask).setVisibility(View.GONE);
            container.addView(emptyView);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // Padding is zero in full screen and goes back to a 1 dp left padding when leaving.
            videoWindow.setPadding(0, 0, 0, 0);
            if (videoWindow.getParent() != null) {
                ((ViewGroup) videoWindow.getParent()).removeView(videoWindow);
            }
            mFullScreenContainerFl.addView(videoWindow, lp);
            mFullScreenContainerFl.setVisibility(View.VISIBLE);
            mFullScreenGoPlatformUser = new Pair<>(user.getStreamId(), emptyView);
        } else {
            // Closing with no recorded full-screen user does nothing, not even the overlay update
            // below.
            if (mFullScreenGoPlatformUser == null) return;
            FrameLayout emptyView = mFullScreenGoPlatformUser.second;
            if (emptyView == null) return;
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(videoWindow.getStandardWidth(), videoWindow
                    .getStatndardHeight());
            videoWindow.setPadding(Utils.dp2px(getContext(), 1), 0, 0, 0);
            if (videoWindow.getParent() != null) {
                ((ViewGroup) videoWindow.getParent()).removeView(videoWindow);
            }
            // The window returns to its home container at pos, at its standard size.
            container.addView(videoWindow, pos, lp);
            mFullScreenGoPlatformUser = null;
        }
        // A window in full screen gets the SurfaceView media overlay flag turned off. A window
        // returned home gets it turned on.
        setSurfaceViewOverlay(user.getUserId(), videoWindow, !open);
        mStudentScrollView.updateView();
    }

    private boolean isGoFullScreenPlatform(String streamId) {
        if (!TextUtils.isEmpty(streamId) && mFullScreenGoPlatformUser != null
                && streamId.equals(mFullScreenGoPlatformUser.first)) {
            return true;
        }
        return false;
    }

    @Override
    public void allDownPlatform() {
        //全屏下台
        if (mFullScreenGoPlatformUser != null) {
            // The full-screen user is brought down before the floating ones.
            onFullScreenChange(false, mFullScreenGoPlatformUser.first);
        }

        //上台下台
        List<String> tempList = new ArrayList<>(mGoPlatformCache.keySet());
        // The keys are copied first because onFloatToPreview removes entries from the map while
        // this loop runs.
        for (String streamId : tempList) {
            onFloatToPreview(streamId);
        }
    }

    /**
     * Reapplies the stored percentages to every platform child. Each child must be a VideoWindow
     * whose user id has entries in all four maps, because a missing entry cannot unbox to float.
     */
    public void setGoPlatformCacheLayout() {
        int count = mGoPlatformContainerRl.getChildCount();
        for (int i = 0; i < count; i++) {
            VideoWindow videoWindow = (VideoWindow) mGoPlatformContainerRl.getChildAt(i);
            String streamId = videoWindow.getUserId();

            // Size is the fraction of the container plus 4 px, and each margin subtracts 2 px, so
            // a window reaches 2 px past its rectangle on each side. A 1000 px container with
            // width 0.2 and left 0.1 gives a width of 204 and a left margin of 98.
            int width = (int) (mGoPlatformContainerRl.getWidth() * widthPercentMap.get(streamId) + 4f);
            int height = (int) (mGoPlatformContainerRl.getHeight() * heightPercentMap.get(streamId) + 4f);


            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            lp.leftMargin = (int) ((mGoPlatformContainerRl.getWidth() * leftMarinPercentMap.get(streamId) - 2f));
            lp.topMargin = (int) ((mGoPlatformContainerRl.getHeight() * topMarginPercentMap.get(streamId) - 2f));
            videoWindow.setLayoutParams(lp);
        }
    }


    @Override
    public void onFloatVideoPosChanged(String streamId, float widthPercent,
                                       float heightPercent, float leftMarginPercent, float topMarginPercent, boolean isPlatform) {
        // Stored first, so the position is kept even when no window exists yet.
        widthPercentMap.put(streamId, widthPercent);
        heightPercentMap.put(streamId, heightPercent);
        leftMarinPercentMap.put(streamId, leftMarginPercent);
        topMarginPercentMap.put(streamId, topMarginPercent);

        // Same formula as setGoPlatformCacheLayout.
        int width = (int) (mGoPlatformContainerRl.getWidth() * widthPercent + 4f);
        int height = (int) (mGoPlatformContainerRl.getHeight() * heightPercent + 4f);


        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = (int) ((mGoPlatformContainerRl.getWidth() * leftMarginPercent - 2f));
        lp.topMargin = (int) ((mGoPlatformContainerRl.getHeight() * topMarginPercent - 2f));


        ViewGroup container;
        VideoWindow videoWindow;
        WcrUser user;
        // The id is matched as a user id against the local user, then the teacher, then the scroll
        // list.
        if (streamId.equals(mWcrClassJoinInfo.getUser().getUserId())) { //本人流
            container = mSelfContainerFl;
            videoWindow = mSelfVideoWindow;
            user = mTopWindowPresenter.getUser("student");
        } else if (streamId.equals(mWcrClassJoinInfo.getClassInfo().getTeacherID())) { //老师流
            container = mTeacherContainerFl;
            videoWindow = mTeacherVideoWindow;
            user = mTopWindowPresenter.getUser("teacher");
        } else { //学生流
            container = mPlatformHeadImageContainer;
            videoWindow = mStudentScrollView.getVideoWindowByUserId(streamId);
            if (videoWindow == null) {
                // A user with no window yet gets a pre-placed empty window only in mode 1. It is
                // created once and moved on later calls. In other modes only the position is
                // stored.
                if (mGoPlatformMode == 1) {
                    VideoWindow view = mVirtualPlatformUser.get(streamId);
                    if (view == null) {
                        view = makeVirtualVideoWindow();
                        view.setUserId(streamId);
                        mGoPlatformContainerRl.addView(view);
                        view.setLayoutParams(lp);
                        mVirtualPlatformUser.put(streamId, view);
                    } else {
                        view.setLayoutParams(lp);
                    }
                }
                return;
            }
            if (!(videoWindow.getTag() instanceof WcrUser)) return;
            user = (WcrUser) videoWindow.getTag();
        }

        // Moves the resolved window onto the platform, or repositions it if it is already there.
        updatePlatformPosition(user, container, videoWindow, lp);
    }

    private VideoWindow makeVirtualVideoWindow() {
        VideoWindow videoWindow =
                (VideoWindow) LayoutInflater.from(getContext()).inflate(R.layout.liveui_item_video_stream_student, null);
        videoWindow.setShouldSetSize(false);
        TextView nameTv = videoWindow.findViewById(R.id.student_name_tv);
        nameTv.setText("");
        videoWindow.findViewById(R.id.student_audio_img).setVisibility(View.GONE);
        return videoWindow;
    }

    private void updatePlatformPosition(WcrUser user, ViewGroup container, VideoWindow videoWindow, FrameLayout.LayoutParams lp) {
        if (user == null) return;

        if (videoWindow == null) return;

        videoWindow.setShouldSetSize(false);

        // Any pre-placed window for this user is removed. Its stored percentages are kept for the
        // real window.
        VideoWindow virtualView = mVirtualPlatformUser.remove(user.getUserId());
        if (virtualView != null) {
            mGoPlatformContainerRl.removeView(virtualView);
        }

        // A user in full screen is brought back home first, so the window is not taken straight
        // out of the full-screen container.
        if (isGoFullScreenPlatform(user.getStreamId())) {
            onFullScreenChange(false, user.getStreamId());
        }

        // If the window is already floating, only its position changes. Otherwise a placeholder is
        // left in the container, the window moves onto the platform, and the cache records the
        // placeholder.
        if (mGoPlatformCache.get(user.getUserId()) != null && videoWindow.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            videoWindow.setLayoutParams(lp);
        } else { //上视频流
            VideoWindow emptyView = (VideoWindow) LayoutInflater.from(getContext()).inflate(R.layout.liveui_item_video_stream_student, this, false);
            TextView centerTv = emptyView.findViewById(R.id.tv_student_video_center_tip);
            TextView nameTv = emptyView.findViewById(R.id.student_name_tv);
            centerTv.setText("已上讲台");
            centerTv.setVisibility(View.VISIBLE);
            nameTv.setText(user.getUserName());
            nameTv.setVisibility(View.GONE);
            View leaveIv = emptyView.findViewById(R.id.student_leave_room_img);
            leaveIv.setVisibility(View.VISIBLE);
            container.addView(emptyView);
            if (videoWindow.getParent() != null) {
                ((ViewGroup) videoWindow.getParent()).removeView(videoWindow);
            }
            videoWindow.setUserId(user.getUserId());
            // Added with the computed params, which set its size and offsets inside the platform
            // layer.
            mGoPlatformContainerRl.addView(videoWindow, lp);
            // Floating windows get the media overlay flag turned on for their SurfaceView.
            setSurfaceViewOverlay(user.getUserId(), videoWindow, true);
            mGoPlatformCache.put(user.getUserId(), emptyView); //添加 上台缓存

            // When the local user goes up, the microphone is turned on, with a toast if it had
            // been off in settings, and the move is reported.
            if (user.getUserId().equals(mWcrClassJoinInfo.getUser().getUserId())) {
                if (!isOpenSettingAudio) {
                    ToastUtils.show(getContext(), "麦克风已打开");
                }
                mTopWindowPresenter.setSelfAudioStatus(true);
                setAudioStatusImg(user);

                Reporter.getInstance().reportGoPlatform(getContext(), user.getUserId(), true);

            } else if (!isTeacher(user.getUserId())) { //学生流
                // A classmate with video open whose stream is not playing gets the stream
                // restarted into the moved window.
                FrameLayout playView = videoWindow.findViewById(R.id.student_video);
                if (user.isVideoOpen()) {
                    if (!mStudentScrollView.isUserPlaying(user.getUserId())) {
                        mTopWindowPresenter.stopPlaying(user);
                        mTopWindowPresenter.startPlaying(user, playView);
                    }
                }
                setAudioStatusImg(user);
                mStudentScrollView.updateView();
            }
        }
    }

    /**
     * Only the first child of the teacher_video or student_video view is checked. A window without
     * that view, or without a SurfaceView there, is left alone.
     */
    private void setSurfaceViewOverlay(String userId, VideoWindow videoWindow, boolean isTop) { //设置userId对应的窗口SurfaceView 的 mediaOverlay属性 以便全屏时候能显示在上层
        ViewGroup container = null;
        if (userId.equals(mWcrClassJoinInfo.getClassInfo().getTeacherID())) {
            container = videoWindow.findViewById(R.id.teacher_video);
        } else {
            container = videoWindow.findViewById(R.id.student_video);
        }
        if (container == null) {
            return;
        }
        if (container.getChildCount() <= 0) {
            return;
        }
        if (container.getChildAt(0) instanceof SurfaceView) {
            ((SurfaceView) container.getChildAt(0)).setZOrderMediaOverlay(isTop);
        }
    }

    /**
     * Undoes any floating, pre-placed or full-screen placement for a leaving user.
     */
    private void downPlatform(WcrUser user) {
        if (mGoPlatformCache.get(user.getUserId()) != null || mVirtualPlatformUser.get(user.getUserId()) != null) {
            onFloatToPreview(user.getUserId());
        }

        if (isGoFullScreenPlatform(user.getStreamId())) {
            onFullScreenChange(false, user.getStreamId());
        }
    }

    /**
     * Also drops the stored percentages, so setGoPlatformCacheLayout no longer positions this id.
     */
    private void virtualUserDownPlatform(String userId) {
        if (mVirtualPlatformUser.get(userId) != null) { //上台恢复预布置
            widthPercentMap.remove(userId);
            heightPercentMap.remove(userId);
            leftMarinPercentMap.remove(userId);
            topMarginPercentMap.remove(userId);
            mGoPlatformContainerRl.removeView(mVirtualPlatformUser.get(userId));
            mVirtualPlatformUser.remove(userId);
        }
    }

    @Override
    public void onShareScreen(boolean isShare) {
        // When sharing starts, every window comes down first. Then the teacher's play view moves
        // from the teacher window to the slide container at full size.
        if (isShare) {
            if (mTeacherPlayView != null) {
                allDownPlatform();
                this.isShare = isShare;
                Toast.makeText(getContext(), "正在共享屏幕", Toast.LENGTH_SHORT).show();
                mShareScreenTipTv.setVisibility(VISIBLE);
                mTeacherLeaveRoomIv.setVisibility(VISIBLE);
                mTeacherVideoWindow.removeView(mTeacherPlayView);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                mTeacherPlayView.setLayoutParams(lp);
                if (mTeacherPlayView.getParent() != null) {
                    ((ViewGroup) mTeacherPlayView.getParent()).removeView(mTeacherPlayView);
                }
                mPPTContainer.addView(mTeacherPlayView);
            }
        } else {
            if (mTeacherPlayView != null) {
                this.isShare = isShare;
                // When sharing stops, the view is restored only if it is still in the slide
                // container. It returns as child 0 of the teacher window, the child drawn first by
                // default.
                if (mTeacherPlayView.getParent() == mPPTContainer) {
                    mPPTContainer.removeView(mTeacherPlayView);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                            .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mTeacherPlayView.setLayoutParams(lp);
                    if (mTeacherPlayView.getParent() != null) {
                        ((ViewGroup) mTeacherPlayView.getParent()).removeView(mTeacherPlayView);
                    }
                    mTeacherVideoWindow.addView(mTeacherPlayView, 0);
                    mShareScreenTipTv.setVisibility(GONE);
                    mTeacherLeaveRoomIv.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * An empty id is ignored. The local user's raised hand shows a mask on the local window, and
     * other ids go to the scroll view.
     */
    public void onHandUp(String targetUserId, boolean isOpen) {
        if (TextUtils.isEmpty(targetUserId)) return;
        if (targetUserId.equals(mWcrClassJoinInfo.getUser().getUserId())) { //本人
            mHandUpMask.setVisibility(isOpen ? VISIBLE : GONE);
        } else {
            mStudentScrollView.onHandUp(targetUserId, isOpen);
        }
    }

    @Override
    public void onDoodleAuthorize(String targetUserId, boolean isOpen) {
        // The local user can be matched only when mWcrContext is set. Otherwise every id goes to
        // the scroll view.
        if (mWcrContext != null && targetUserId.equals(mWcrContext.getClassJoinInfo().getUser().getUserId())) {
            mScribbleAuthorizeIv.setVisibility(isOpen ? VISIBLE : GONE);
        } else {
            mStudentScrollView.setDoodleAuthorize(targetUserId, isOpen);
        }
    }

    @Override
    public void onFloatPreviewLayoutMode(int layoutMode, List<String> previewOrder) { //学生视频模式
        // Only the layout mode is kept. Mode 1 enables pre-placement in onFloatVideoPosChanged.
        mGoPlatformMode = layoutMode;
    }
}
