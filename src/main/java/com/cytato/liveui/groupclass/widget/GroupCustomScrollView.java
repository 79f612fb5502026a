/*
 * Shows one tile per student in a horizontal strip, keeps lookup tables for those tiles, and
 * passes every change on to a Listener. studentJoin inflates a GroupStudentVideoWindow tile into
 * the bound LinearLayout and records both the tile and its inner video-window view by user id;
 * studentLeave undoes this. The inner view can be taken out of its tile into one of three maps
 * (full screen, lianMai, on stage) and handed to the listener, and the reverse call puts it back
 * at MATCH_PARENT. Audio and video updates walk the tiles, match each one by the WcrUser stored as
 * its tag, set icon states and notify the listener, with mBanMaiStudent and isOpenAllStudent
 * deciding which audio state is passed on. init must run before any method that touches
 * mLLOtherStudent.
 */
package com.cytato.liveui.groupclass.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.roundview.RoundLinearLayout;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.model.WcrUser;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.smallclass.entity.UserState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupCustomScrollView extends HorizontalScrollView {

    /**
     * Tag used for the logTag calls in the audio, video and stream-change paths.
     */
    public final String TAG = GroupCustomScrollView.class.getSimpleName();

    /**
     * Null until init binds it; every tile is added here, and the audio, video and refresh loops
     * iterate its children.
     */
    @BindView(R2.id.group_ll_other_student)
    public LinearLayout mLLOtherStudent;

    /**
     * Set through setListener. The four audio and video update methods call it directly for every
     * matching joined student, so it must be set before they run.
     */
    public Listener mListener;

    /**
     * User id to the outer tile inflated in studentJoin. A hit here makes studentJoin treat a
     * repeat join as a tag refresh, and most methods return early on a miss.
     */
    public Map<String, GroupStudentVideoWindow> mOtherStudentOrderMap = new HashMap<>();

    /**
     * User id to the inner view with id group_student_video_window_view inside the tile. This is
     * the view that is taken out for full screen, lianMai and stage. Icon lookups search from it,
     * so its icons travel with it when it is moved.
     */
    public Map<String, GroupStudentVideoWindow> mOtherStudentChildViewMap = new HashMap<>();

    /**
     * Ids in join order with duplicates kept out; fullScreenListener matches against this list.
     */
    public List<String> mStudentIds = new ArrayList<>();

    /**
     * Joined WcrUser objects, deduplicated through contains, so WcrUser equality decides what
     * counts as a repeat.
     */
    public List<WcrUser> mStudentUsers = new ArrayList<>();

    /**
     * Award count and doodle flag per user id. It is written even when no tile exists yet,
     * replayed by syncUserState when that student joins, kept on leave, and emptied by
     * changeStreamService.
     */
    public Map<String, UserState> mUserStateCache = new HashMap<>();

    /**
     * Ids whose latest updateStudentAudio call had audioOpen false; a later true call removes
     * them. updateAllAudio(true) still reports these ids as muted, and setUserVolume pins their
     * icon at level 100.
     */
    public List<String> mBanMaiStudent = new ArrayList<>();

    /**
     * Last value given to updateAllAudio, starting true. While false, updateStudentAudio reports
     * false to the listener whatever the student's own flag is.
     */
    public boolean isOpenAllStudent = true;

    /**
     * Inner views taken out by onPlatformListener, waiting for onFloatToPreview to put them back.
     */
    public Map<String, GroupStudentVideoWindow> mGoPlatformStudents = new HashMap<>();

    /**
     * Inner views taken out for full screen by fullScreenListener(id, true).
     */
    public Map<String, GroupStudentVideoWindow> mFullScreenStudents = new HashMap<>();
    /**
     * Inner views taken out by lianMai(user, true).
     */
    public Map<String, GroupStudentVideoWindow> mLianMaiStudents = new HashMap<>();

    /**
     * Each shorter constructor delegates to the four-argument one, filling in null attrs and zero
     * style values.
     */
    public GroupCustomScrollView(Context context) {
        this(context, null);
    }

    public GroupCustomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupCustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GroupCustomScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Looks up group_ll_other_student from the top of the hierarchy this view currently belongs
     * to, not only among its own children. Call it once that hierarchy contains the layout.
     */
    public void init() {
        ButterKnife.bind(this, getRootView());
    }

    /**
     * 学生进入房间
     *
     * @param student
     */
    public void studentJoin(WcrUser student) {
        // A null student is ignored; every later line needs a user id.
        if (student == null) {
            return;
        }
        String userId = student.getUserId();

        GroupStudentVideoWindow studentVideoWindow = mOtherStudentOrderMap.get(userId);
        // A known id only gets its tag and id refreshed below. The icon updates after the if block
        // run for both branches.
        if (studentVideoWindow == null) {
            // The tile is inflated with this view as parent only to get layout params
            // (attachToRoot false) and is then added to mLLOtherStudent.
            GroupStudentVideoWindow newStudentOrder = (GroupStudentVideoWindow) LayoutInflater.from(getContext()).inflate(R.layout.liveui_item_top_group_student, this, false);
            newStudentOrder.setTag(student);
            newStudentOrder.setUserId(student.getUserId());
            FrameLayout group_student_video = newStudentOrder.findViewById(R.id.group_student_video);
            // If the container's first child is a SurfaceView, it is flagged as a media overlay so
            // it layers above a plain SurfaceView in the same window.
            setSurfaceViewOverlay(group_student_video, true);
            mLLOtherStudent.addView(newStudentOrder);

            // The name goes into three text views. The video paths later switch between the top
            // and the centered one depending on whether the camera is on.
            TextView group_student_name_tv = newStudentOrder.findViewById(R.id.group_student_name_tv);
            group_student_name_tv.setText(student.getUserName());

            TextView group_student_name_tv_center = newStudentOrder.findViewById(R.id.group_student_name_tv_center);
            group_student_name_tv_center.setText(student.getUserName());

            TextView group_student_bg_tv_name = newStudentOrder.findViewById(R.id.group_student_bg_tv_name);
            group_student_bg_tv_name.setText(student.getUserName());

            // The inner view is stored apart from the tile because it is the part that gets moved.
            mOtherStudentChildViewMap.put(userId, newStudentOrder.findViewById(R.id.group_student_video_window_view));

            mOtherStudentOrderMap.put(userId, newStudentOrder);

            // The contains checks stop a repeated join from adding the same id or user twice.
            if (!mStudentIds.contains(userId)) {
                mStudentIds.add(userId);
            }

            if (!mStudentUsers.contains(student)) {
                mStudentUsers.add(student);
            }

            // Replays award and doodle state cached before the tile existed. It must come after
            // both maps are filled, because awardStudent and setDoodleAuthorize return early
            // without them.
            syncUserState(student.getUserId());

            if (mListener != null) {
                // The listener gets the tile's FrameLayout as the place to show this student's
                // video.
                mListener.onStudentJoin(student, group_student_video);
            }
        } else {
            studentVideoWindow.setTag(student);
            studentVideoWindow.setUserId(student.getUserId());
        }
        // Both calls act only if the tile's tagged user isJoined. updateStudentAudio also adds the
        // id to mBanMaiStudent or removes it, based on student.isAudioOpen().
        updateStudentVideo(userId, student.isVideoOpen());
        updateStudentAudio(userId, student.isAudioOpen());

    }

    /**
     * Only the first child is examined; a SurfaceView at any later position is left unchanged.
     */
    private void setSurfaceViewOverlay(ViewGroup viewGroup, boolean isOverlay) {
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            if (viewGroup.getChildAt(0) instanceof SurfaceView) {
                SurfaceView mGroupLocalSurfaceView = (SurfaceView) viewGroup.getChildAt(0);
                mGroupLocalSurfaceView.setZOrderMediaOverlay(isOverlay);
            }
        }
    }

    /**
     * 学生离开房间
     *
     * @param student
     */
    public void studentLeave(WcrUser student) {
        // The student must be non-null. Removal happens only when a listener is set and a tile
        // exists; otherwise nothing changes.
        if (mListener != null) {
            GroupStudentVideoWindow exitStudent = mOtherStudentOrderMap.get(student.getUserId());
            if (exitStudent == null) {
                return;
            }
            mListener.onStudentLeave(student);
            // Removes the tile and clears the id from every map and list except mUserStateCache
            // and mBanMaiStudent, so cached awards, doodle state and mute status survive a rejoin.
            mLLOtherStudent.removeView(exitStudent);
            mOtherStudentChildViewMap.remove(student.getUserId());
            mFullScreenStudents.remove(student.getUserId());
            mLianMaiStudents.remove(student.getUserId());
            mGoPlatformStudents.remove(student.getUserId());
            mOtherStudentOrderMap.remove(student.getUserId());
            mStudentIds.remove(student.getUserId());
            mStudentUsers.remove(student);
        }
    }

    /**
     * 有人上下麦
     *
     * @param audioOpen false:下麦,true:上麦
     */
    public void updateAllAudio(boolean audioOpen) {
        logTag(TAG,"updateAllAudio ---> " + audioOpen);
        // Stored before the loop, so later updateStudentAudio calls see the new value even when no
        // tile matches.
        isOpenAllStudent = audioOpen;

        for (int i = 0; i < mLLOtherStudent.getChildCount(); i++) {
            FrameLayout childView = (GroupStudentVideoWindow) mLLOtherStudent.getChildAt(i);

            WcrUser user = (WcrUser) childView.getTag();
            if (user != null && user.isJoined()) {
                isOpenAllStudent = audioOpen;
                boolean userAudioOpen = audioOpen;
                // Example: with audioOpen true and "a" in mBanMaiStudent, the listener gets false
                // for "a" and true for every other joined student. With audioOpen false, every
                // student gets false.
                if (audioOpen && mBanMaiStudent != null && mBanMaiStudent.size() > 0
                        && mBanMaiStudent.contains(user.getUserId())) {//麦序模式（老师全员开麦，学生禁麦）
                    userAudioOpen = false;
                }
                // Only the listener is told. The user's own audio flag and the audio icon stay as
                // they are.
                mListener.onAudioListener(user, userAudioOpen);
            }
        }
    }

    /**
     * 有人开关摄像头
     *
     * @param videoOpen false:关闭摄像头,true:打开摄像头
     */
    public void updateAllVideo(boolean videoOpen) {
        for (int i = 0; i < mLLOtherStudent.getChildCount(); i++) {
            FrameLayout childView = (GroupStudentVideoWindow) mLLOtherStudent.getChildAt(i);

            WcrUser user = (WcrUser) childView.getTag();
            if (user != null && user.isJoined()) {
                // Writes the flag onto the tagged WcrUser itself; the setTag that follows stores
                // the same object again.
                user.setVideoOpen(videoOpen);
                childView.setTag(user);

                // Returns from the whole method, so any later tiles in the loop are left as they
                // are.
                if (mOtherStudentChildViewMap.get(user.getUserId()) == null) {
                    return;
                }
                ImageView group_student_leave_room_img = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_student_leave_room_img);
                ImageView group_student_forbid_video_img = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_student_forbid_video_img);
                TextView studentNameTv = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_student_name_tv);
                TextView studentNameTv2 = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_student_name_tv_center);
                // Camera on hides the leave and forbid images and shows the top name. Camera off
                // shows the leave image with its picture cleared and the centered name. The two
                // name views switch only when the leave image exists.
                if (user.isVideoOpen()) {
                    if (group_student_leave_room_img != null) {
                        group_student_leave_room_img.setVisibility(View.GONE);
                        group_student_leave_room_img.setImageResource(R.drawable.liveui_placeholder);
                        studentNameTv.setVisibility(View.VISIBLE);
                        studentNameTv2.setVisibility(View.GONE);
                    }
                    if (group_student_forbid_video_img != null) {
                        group_student_forbid_video_img.setVisibility(View.GONE);
                    }
                } else {
                    if (group_student_leave_room_img != null) {
                        group_student_leave_room_img.setVisibility(View.VISIBLE);
                        group_student_leave_room_img.setImageResource(0);
                        studentNameTv.setVisibility(View.GONE);
                        studentNameTv2.setVisibility(View.VISIBLE);
                    }
                    if (group_student_forbid_video_img != null) {
                        group_student_forbid_video_img.setVisibility(View.VISIBLE);
                    }

                }

                // The listener gets the new flag for each joined student after its icons are set.
                mListener.onVideoListener(user, user.isVideoOpen());
            }
        }
    }

    /**
     * @param userId
     * @param audioOpen false:关闭声音,true:打开声音
     */
    public void updateStudentAudio(String userId, boolean audioOpen) {
        logTag(TAG, "updateStudentAudio ---> " + userId + " -- " + audioOpen);
        for (int i = 0; i < mLLOtherStudent.getChildCount(); i++) {
            FrameLayout childView = (GroupStudentVideoWindow) mLLOtherStudent.getChildAt(i);

            WcrUser user = (WcrUser) childView.getTag();
            // Matches by the tag's user id, so a student whose tag is not joined is skipped even
            // when the id matches.
            if (user != null && user.isJoined() && user.getUserId().equals(userId)) {
                //麦序管理，老师开麦后，如果学生没有上麦则禁止说话，麦序内学生可以说话
                if (audioOpen) {
                    mBanMaiStudent.remove(userId);
                } else {
                    if (!mBanMaiStudent.contains(userId)) {
                        mBanMaiStudent.add(userId);
                    }
                }

                user.setAudioOpen(audioOpen);
                childView.setTag(user);
                // With no inner view, the flag and tag are already updated but the icon and
                // listener are skipped.
                if (mOtherStudentChildViewMap.get(userId) == null) {
                    return;
                }
                ImageView group_student_audio_img = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_student_audio_img);
                // Audio icon level 1 means open and 100 means closed, matching the levels used in
                // refreshAllVideoAndAudio and setUserVolume.
                if (user.isAudioOpen()) {
                    if (group_student_audio_img != null) {
                        group_student_audio_img.setImageLevel(1);
                    }
                } else {
                    if (group_student_audio_img != null) {
                        group_student_audio_img.setImageLevel(100);
                    }
                }

                // Example: after updateAllAudio(false), updateStudentAudio("a", true) sets the
                // icon to level 1 but still reports false to the listener.
                if (isOpenAllStudent) {
                    mListener.onAudioListener(user, user.isAudioOpen());
                } else {
                    mListener.onAudioListener(user, false);
                }
            }
        }

    }

    /**
     * @param userId
     * @param videoOpen false:关闭摄像头,true:打开摄像头
     */
    public void updateStudentVideo(String userId, boolean videoOpen) {
        logTag(TAG, "updateStudentVideo ---> " + userId + " -- " + videoOpen);
        for (int i = 0; i < mLLOtherStudent.getChildCount(); i++) {
            FrameLayout childView = (GroupStudentVideoWindow) mLLOtherStudent.getChildAt(i);

            WcrUser user = (WcrUser) childView.getTag();
            // Same icon logic as updateAllVideo, applied only to the tile whose tagged joined user
            // has this id.
            if (user != null && user.isJoined() && user.getUserId().equals(userId)) {
                user.setVideoOpen(videoOpen);
                childView.setTag(user);
                // Returns with the flag and tag already changed but the icons and listener
                // untouched.
                if (mOtherStudentChildViewMap.get(userId) == null) {
                    return;
                }
                ImageView group_student_leave_room_img = mOtherStudentChildViewMap.get(userId).findViewById(R.id.group_student_leave_room_img);
                ImageView group_student_forbid_video_img = mOtherStudentChildViewMap.get(userId).findViewById(R.id.group_student_forbid_video_img);
                TextView studentNameTv = mOtherStudentChildViewMap.get(userId).findViewById(R.id.group_student_name_tv);
                TextView studentNameTv2 = mOtherStudentChildViewMap.get(userId).findViewById(R.id.group_student_name_tv_center);
                if (user.isVideoOpen()) {
                    if (group_student_leave_room_img != null) {
                        group_student_leave_room_img.setVisibility(View.GONE);
                        group_student_leave_room_img.setImageResource(R.drawable.liveui_placeholder);
                        studentNameTv.setVisibility(View.VISIBLE);
                        studentNameTv2.setVisibility(View.GONE);
                    }

                    if (group_student_forbid_video_img != null) {
                        group_student_forbid_video_img.setVisibility(View.GONE);
                    }

                } else {
                    if (group_student_leave_room_img != null) {
                        group_student_leave_room_img.setVisibility(View.VISIBLE);
                        group_student_leave_room_img.setImageResource(0);
                        studentNameTv.setVisibility(View.GONE);
                        studentNameTv2.setVisibility(View.VISIBLE);
                    }
                    if (group_student_forbid_video_img != null) {
                        group_student_forbid_video_img.setVisibility(View.VISIBLE);
                    }

                }

                mListener.onVideoListener(user, user.isVideoOpen());
            }
        }
    }

    /**
     * 设置手绘权限
     *
     * @param userId
     * @param state
     */
    public void setDoodleAuthorize(String userId, boolean state) {
        GroupStudentVideoWindow studentVideoWindow = mOtherStudentOrderMap.get(userId);
        // Caches the flag before checking for a tile, so a student without a tile yet still gets
        // it through syncUserState on join.
        UserState userState = mUserStateCache.get(userId);
        if (userState == null) {
            userState = new UserState();
            mUserStateCache.put(userId, userState);
        }
        userState.setDoodleAuthorize(state);

        if (studentVideoWindow == null) {
            return;
        }
        if (mOtherStudentChildViewMap.get(userId) == null) {
            return;
        }
        ImageView group_student_scribble_authorize_img = mOtherStudentChildViewMap.get(userId).findViewById(R.id.group_student_scribble_authorize_img);
        if (group_student_scribble_authorize_img != null) {
            // The scribble icon is shown when true and hidden when false.
            group_student_scribble_authorize_img.setVisibility(state ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 给学生点赞
     *
     * @param userId
     * @param startNum
     */
    public void awardStudent(String userId, int startNum) {
        GroupStudentVideoWindow studentVideoWindow = mOtherStudentOrderMap.get(userId);
        // Caches the count before checking for a tile, as setDoodleAuthorize does.
        UserState userState = mUserStateCache.get(userId);
        if (userState == null) {
            userState = new UserState();
            mUserStateCache.put(userId, userState);
        }
        userState.setStartNum(startNum);

        if (studentVideoWindow == null) {
            return;
        }
        if (mOtherStudentChildViewMap.get(userId) == null) {
            return;
        }
        RoundLinearLayout ll_dianzan = mOtherStudentChildViewMap.get(userId).findViewById(R.id.group_student_dianzan_layout);
        TextView tv_num = mOtherStudentChildViewMap.get(userId).findViewById(R.id.group_student_dianzan_num_tv);

        // A count of zero or less leaves the badge as it was; it is never hidden here.
        if (startNum > 0) {
            if (ll_dianzan != null) {
                ll_dianzan.setVisibility(View.VISIBLE);
            }
            if (tv_num != null) {
                // Counts cap at display text: 99 shows "99", 120 shows "99+".
                tv_num.setText(startNum <= 99 ? (startNum + "") : "99+");
            }
        }
    }

    public void onHandUp(String userId, boolean state) {

    }

    /**
     * 全屏切换
     *
     * @param userId
     */
    public void fullScreenListener(String userId, boolean state) {
        // Empty or null ids are ignored, so the contains call below always has a non-null string.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        for (String id : mStudentIds) {
            // An exact id matches only by equality; otherwise any stored id that appears inside
            // userId matches. Example: stored "abc" matches the argument "abc_1". Every matching
            // id is handled, but an early return stops the rest of the loop.
            if (mStudentIds.contains(userId) ? id.equals(userId) : userId.contains(id)) {

                if (mListener != null) {
                    GroupStudentVideoWindow studentVideoWindow = mOtherStudentOrderMap.get(id);
                    if (studentVideoWindow == null) {
                        return;
                    }
                    if (mOtherStudentChildViewMap.get(id) == null) {
                        return;
                    }

                    if (state) {
                        // 全屏
                        if (mOtherStudentChildViewMap.get(id) != null) {
                            GroupStudentVideoWindow childView = mOtherStudentChildViewMap.get(id);
                            // Takes the inner view out of its tile and records it, so the listener
                            // can place it elsewhere and the false call can find it.
                            studentVideoWindow.removeView(childView);
                            mFullScreenStudents.put(id, childView);
                            // The listener gets the caller's userId, which can differ from the
                            // matched stored id.
                            mListener.onFullScreenListener(userId, childView, true);
                        }

                    } else {
                        // 取消全屏
                        GroupStudentVideoWindow childView = mFullScreenStudents.get(id);
                        // Restoring works only for views recorded by an earlier full-screen call.
                        if (childView == null) {
                            return;
                        }
                        // Resets the params to fill the tile, whatever params it was given while
                        // away.
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        childView.setLayoutParams(params);
                        // Detaches it from its current host first, because addView throws if the
                        // view still has a parent.
                        if (childView.getParent() != null) {
                            ((ViewGroup) childView.getParent()).removeView(childView);
                        }
                        studentVideoWindow.addView(childView);
                        mFullScreenStudents.remove(id);

                        mListener.onFullScreenListener(userId, childView, false);
                    }
                }
            }
        }
    }


    /**
     * 远程连麦
     *
     * @param user
     */
    public void lianMai(WcrUser user, boolean lianMai) {
        // Needs a non-null user, a listener, a tile and an inner view before doing anything.
        if (user == null) {
            return;
        }
        if (mListener != null) {
            GroupStudentVideoWindow studentVideoWindow = mOtherStudentOrderMap.get(user.getUserId());
            if (studentVideoWindow == null) {
                return;
            }
            if (mOtherStudentChildViewMap.get(user.getUserId()) == null) {
                return;
            }
            // The hang-up button is looked up inside the inner view, so it moves along with the
            // view and is shown while it is away.
            ImageView handup_btn = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_image_video_call_student_hang_up);
            if (lianMai) {
                // 连麦
                if (mOtherStudentChildViewMap.get(user.getUserId()) != null) {
                    GroupStudentVideoWindow childView = mOtherStudentChildViewMap.get(user.getUserId());
                    studentVideoWindow.removeView(childView);
                    // Recorded so the false call can find the view and put it back.
                    mLianMaiStudents.put(user.getUserId(), childView);

                    mListener.onLianMaiListener(user, childView, true);
                    if (handup_btn != null) {
                        handup_btn.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                // 取消连麦
                GroupStudentVideoWindow childView = mLianMaiStudents.get(user.getUserId());
                // Cancelling works only for views recorded by an earlier lianMai(user, true).
                if (childView == null) {
                    return;
                }

                if (handup_btn != null) {
                    handup_btn.setVisibility(View.GONE);
                }

                // Same restore steps as full screen: reset to fill, detach from the current host,
                // add back to the tile, then forget it.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                childView.setLayoutParams(params);
                if (childView.getParent() != null) {
                    ((ViewGroup) childView.getParent()).removeView(childView);
                }
                studentVideoWindow.addView(childView);
                mLianMaiStudents.remove(user.getUserId());

                mListener.onLianMaiListener(user, childView, false);
            }
        }
    }

    /**
     * 获取点赞动画视图
     *
     * @param userId
     */
    public ImageView getAwardAnimation(String userId) {
        // Returns null when the student has no inner view or the image is not found there.
        if (mOtherStudentChildViewMap.get(userId) != null) {
            ImageView img = mOtherStudentChildViewMap.get(userId).findViewById(R.id.group_student_award_1_animation);
            if (img != null) {
                return img;
            }
        }
        return null;
    }

    public RoundLinearLayout getLLDianZan(String userId) {
        // Returns the like badge layout that awardStudent shows, or null.
        if (mOtherStudentChildViewMap.get(userId) != null) {
            RoundLinearLayout ll_dianzan = mOtherStudentChildViewMap.get(userId).findViewById(R.id.group_student_dianzan_layout);
            if (ll_dianzan != null) {
                return ll_dianzan;
            }
        }
        return null;
    }

    public TextView getTvDianZan(String userId) {
        // Returns the like count text view that awardStudent writes, or null.
        if (mOtherStudentChildViewMap.get(userId) != null) {
            TextView tv_num = mOtherStudentChildViewMap.get(userId).findViewById(R.id.group_student_dianzan_num_tv);
            if (tv_num != null) {
                return tv_num;
            }
        }
        return null;
    }

    public List<String> getOtherStudentIds() {
        // Returns the field itself, so callers see later joins and leaves and can change the list.
        return mStudentIds;
    }

    public List<WcrUser> getOtherStudentUsers() {
        return mStudentUsers;
    }

    public GroupStudentVideoWindow getVideoWindowByUserId(String userId) {
        // Returns the outer tile, not the inner view that may be moved elsewhere.
        return mOtherStudentOrderMap.get(userId);
    }

    /**
     * 刷新摄像头状态和麦克风状态
     */
    public void refreshAllVideoAndAudio() {
        // Re-applies icons and listener calls from each tagged user's stored flags, without
        // consulting mBanMaiStudent or isOpenAllStudent.
        if (mListener != null) {
            for (int i = 0; i < mLLOtherStudent.getChildCount(); i++) {
                GroupStudentVideoWindow childView = (GroupStudentVideoWindow) mLLOtherStudent.getChildAt(i);
                WcrUser user = (WcrUser) childView.getTag();
                if (user != null && user.isJoined()) {
                    // Returns at the first joined tile with no inner view, leaving later tiles
                    // unrefreshed.
                    if (mOtherStudentChildViewMap.get(user.getUserId()) == null) {
                        return;
                    }
                    ImageView group_student_leave_room_img = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_student_leave_room_img);
                    ImageView group_student_forbid_video_img = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_student_forbid_video_img);
                    TextView studentNameTv = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_student_name_tv);
                    TextView studentNameTv2 = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_student_name_tv_center);

                    if (user.isVideoOpen()) {
                        if (group_student_leave_room_img != null) {
                            group_student_leave_room_img.setVisibility(View.GONE);
                            group_student_leave_room_img.setImageResource(R.drawable.liveui_placeholder);
                            studentNameTv.setVisibility(View.VISIBLE);
                            studentNameTv2.setVisibility(View.GONE);
                        }
                        if (group_student_forbid_video_img != null) {
                            group_student_forbid_video_img.setVisibility(View.GONE);
                        }

                    } else {
                        if (group_student_leave_room_img != null) {
                            group_student_leave_room_img.setVisibility(View.VISIBLE);
                            group_student_leave_room_img.setImageResource(0);
                            studentNameTv.setVisibility(View.GONE);
                            studentNameTv2.setVisibility(View.VISIBLE);
                        }
                        if (group_student_forbid_video_img != null) {
                            group_student_forbid_video_img.setVisibility(View.VISIBLE);
                        }
                    }

                    mListener.onVideoListener(user, user.isVideoOpen());
                    ImageView group_student_audio_img = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_student_audio_img);
                    if (user.isAudioOpen()) {
                        if (group_student_audio_img != null) {
                            group_student_audio_img.setImageLevel(1);
                        }
                    } else {
                        if (group_student_audio_img != null) {
                            group_student_audio_img.setImageLevel(100);
                        }
                    }
                    // Passes the user's own audio flag, unlike updateStudentAudio, which can force
                    // false.
                    mListener.onAudioListener(user, user.isAudioOpen());
                }
            }
        }
    }

    public void setUserVolume(WcrUser user, int level) {
        // The user must be non-null; nothing happens without a tile and an inner view.
        GroupStudentVideoWindow studentVideoWindow = mOtherStudentOrderMap.get(user.getUserId());

        if (studentVideoWindow == null) {
            return;
        }

        if (mOtherStudentChildViewMap.get(user.getUserId()) == null) {
            return;
        }
        ImageView group_student_audio_img = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_student_audio_img);
        // 麦序管理禁麦的学生，音量图标一直显示禁麦状态
        if (mBanMaiStudent.contains(user.getUserId())) {
            group_student_audio_img.setImageLevel(100);
        } else {
            if (group_student_audio_img != null) {
                setSoundLevel(group_student_audio_img, level);
            }
        }
    }

    /**
     * 设置音量大小
     *
     * @param iv
     * @param soundLevel
     */
    public void setSoundLevel(ImageView iv, int soundLevel) {
        // Passes the value straight to the image level with no clamping or mapping.
        iv.setImageLevel(soundLevel);
    }

    public void logTag(String tag, String logs) {
        // Both log helpers delegate to the LiveRoomManager logger.
        LiveRoomManager.logger().logTag(tag, logs);
    }

    public void logTagE(String tag, String logs) {
        LiveRoomManager.logger().logTagE(tag, logs);
    }

    /**
     * 学生从台上回到预览区
     *
     * @param userId
     */
    public void onFloatToPreview(String userId) {
        // Reverses onPlatformListener. It needs a listener, a tile and a view recorded in
        // mGoPlatformStudents.
        if (mListener != null) {
            GroupStudentVideoWindow studentVideoWindow = mOtherStudentOrderMap.get(userId);
            if (studentVideoWindow == null) {
                return;
            }
            // 下台
            GroupStudentVideoWindow childView = mGoPlatformStudents.get(userId);
            if (childView == null) {
                return;
            }
            // Same restore steps as full screen and lianMai: fill the tile, detach from the
            // current host, re-add, then forget it.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            childView.setLayoutParams(params);
            if (childView.getParent() != null) {
                ((ViewGroup) childView.getParent()).removeView(childView);
            }
            studentVideoWindow.addView(childView);
            mGoPlatformStudents.remove(userId);
            mListener.onFloatToPreview(userId, childView);
        }
    }

    /**
     * 上台
     */
    public void onPlatformListener(String userId, float boundRawX, float boundRawY, float left, float right, boolean isTeacher) {

        // Takes the inner view out of the tile and forwards the position values unchanged to the
        // listener, which places it.
        if (mListener != null) {
            GroupStudentVideoWindow studentVideoWindow = mOtherStudentOrderMap.get(userId);
            if (studentVideoWindow == null) {
                return;
            }

            if (mOtherStudentChildViewMap.get(userId) == null) {
                return;
            }

            if (mOtherStudentChildViewMap.get(userId) != null) {
                GroupStudentVideoWindow childView = mOtherStudentChildViewMap.get(userId);
                studentVideoWindow.removeView(childView);
                mGoPlatformStudents.put(userId, childView);

                mListener.onFloatVideoPosChanged(userId, childView, boundRawX, boundRawY, left, right, isTeacher);
            }

        }
    }

    /**
     * 更改视频流对应服务器通知后修改本地缓存状态，覆盖之前的状态
     */
    public void changeStreamService() {
        // Only cached state is dropped. Tiles and icons already showing stay as they are, and
        // later joins no longer replay the old values.
        mUserStateCache.clear();
        logTag(TAG,"changeStreamService clear playingStreamsCache");
    }

    /**
     * 更新学生状态
     *
     * @param user
     */
    public void updateStudentStatus(WcrUser user) {
        View view = mOtherStudentOrderMap.get(user.getUserId());
        if (view != null) {
            // Status 1 hides img_user_offline and any other value shows it. The view is searched
            // from the outer tile, and nothing happens when no tile exists.
            boolean isNetBreak = user.getStatus() != 1;
            view.findViewById(R.id.img_user_offline).setVisibility(isNetBreak ? View.VISIBLE : View.GONE);
        }
    }

    private void syncUserState(String userId) {
        UserState userState = mUserStateCache.get(userId);
        if (userState == null) {
            return;
        }
        // Both calls also write the same values back into the cache, which leaves it unchanged.
        awardStudent(userId, userState.getStartNum());
        setDoodleAuthorize(userId, userState.isDoodleAuthorize());
    }

    public Map getFullScreenStudents() {
        // These getters return the live maps as raw types, so callers see detach and restore
        // changes as they happen.
        return mFullScreenStudents;
    }

    public Map getLianMaiStudents() {
        return mLianMaiStudents;
    }

    public Map getGoPlatformStudents(){
        return mGoPlatformStudents;
    }

    public void setListener(Listener mListener) {
        // The only place mListener is assigned; passing null turns off the null-checked operations
        // such as leave, full screen, lianMai and stage moves.
        this.mListener = mListener;
    }

    /**
     * Gets every change this view makes. For the full-screen, lianMai and stage callbacks the view
     * passed is the inner view taken out of its tile, and the matching reverse call takes it from
     * whatever parent it has then.
     */
    public interface Listener {

        /**
         * The container is the tile's group_student_video FrameLayout.
         */
        void onStudentJoin(WcrUser student, FrameLayout container);

        /**
         * Called before the tile and its map entries are removed.
         */
        void onStudentLeave(WcrUser student);

        /**
         * The flag can differ from the student's own state when mBanMaiStudent or isOpenAllStudent
         * overrides it.
         */
        void onAudioListener(WcrUser student, boolean audioOpen);

        void onVideoListener(WcrUser student, boolean videoOpen);

        /**
         * On restore, the view passed is already back inside its tile.
         */
        void onFullScreenListener(String userId, GroupStudentVideoWindow childView, boolean state);

        void onLianMaiListener(WcrUser user, GroupStudentVideoWindow childView, boolean state);

        void onFloatToPreview(String userId, GroupStudentVideoWindow childView);

        /**
         * The values come unchanged from the onPlatformListener caller.
         */
        void onFloatVideoPosChanged(String userId, GroupStudentVideoWindow childView, float boundRawX, float boundRawY, float left, float right, boolean isTeacher);


    }

}
