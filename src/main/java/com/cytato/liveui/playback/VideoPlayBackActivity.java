/*
 * Runs full-screen replay of a recorded class. A presenter created in initData calls back through
 * the IView methods to set up the title bar, help view, player, chat panel and line switcher. The
 * player reports its progress through the listener field, which swaps an overlay (hint text or
 * replay icon) in front of the player until playback starts. Lifecycle callbacks keep the
 * isActivityPause and isStop flags current, and several dialogs and toasts check them first.
 * initView must run before initPlayer and initChatPage, since both read mJoinInfo and skip their
 * class-dependent work while it is null.
 */
package com.cytato.liveui.playback;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cytato.commonutils.network.netstatelistener.PublicEnum;
import com.cytato.commonutils.network.netstatelistener.StateControlWrapper;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.Room;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.base.AbstractAppActivity;
import com.cytato.liveui.playback.view.IPlaybackPlayer;
import com.cytato.liveui.playback.view.ITeacherAndChatView;
import com.cytato.liveui.playback.view.TeacherAndChatView;
import com.cytato.liveui.playback.view.VideoPlayBackPlayer;
import com.cytato.liveui.ui.dialog.ChatInputDialog;
import com.cytato.liveui.ui.dialog.PopOkCancelFragmentDialog;
import com.cytato.liveui.ui.dialog.PopTipFragmentDialog;
import com.cytato.liveui.view.HelpView;
import com.cytato.liveui.view.PlayBackClassTitleBar;

import androidx.annotation.NonNull;

import androidx.fragment.app.DialogFragment;

import android.text.TextUtils;

import java.util.List;

public class VideoPlayBackActivity extends AbstractAppActivity implements VideoPlayBackContract.IView {

    public static final String TAG = VideoPlayBackActivity.class.getSimpleName();
    @BindView(R2.id.prepare_hint_tv)
    public TextView mPrepareHintTv;
    @BindView(R2.id.prapare_replay_icon_iv)
    public ImageView mPrepareReplayIv;
    @BindView(R2.id.fc_course_prapare_layout)
    public FrameLayout mCoursePrepareLayout;
    @BindView(R2.id.replay_video_drawerLayout)
    public DrawerLayout mDrawerLayout;
    @BindView(R2.id.replay_helpview)
    public HelpView mHelpView;
    @BindView(R2.id.playback_title)
    public PlayBackClassTitleBar mTitleBar;
    @BindView(R2.id.player_playback)
    public VideoPlayBackPlayer mPlayer;
    @BindView(R2.id.tv_switch_line)
    public TextView tvSwitchLine;
    public VideoPlayBackContract.IPresenter mPresenter;
    public boolean played;
    public WcrClassJoinInfo mJoinInfo;
    public long videoPlayStartTime;//  播放开始的时间，用来返回等待视频的时长
    /**
     * True between onStop and the next onResume; displayNetworkFlowTip shows nothing while it is
     * set.
     */
    public boolean isStop;
    public ITeacherAndChatView iTeacherAndChatView;
    /**
     * Playback line addresses stored by showVideoPlayLines; the line labels are only managed when
     * this holds more than one entry.
     */
    public List<String> playList;
    /**
     * Receives player events once setViewsValue registers it; each event rearranges the prepare
     * overlay or opens a dialog.
     */
    public IPlaybackPlayer.Listener listener = new IPlaybackPlayer.Listener() {
        @Override
        public void onLineSelected(int index) {
            // The player numbers lines from 0 but they are shown from 1, so index 0 gives the
            // label 线路 1; the same text goes to both the activity's label and the player's own.
            tvSwitchLine.setText(String.format("线路 %s", index + 1));
            VideoPlayBackPlayer player = mPlayer;
            if (player != null) {
                player.setTvLineContent(String.format("线路 %s", index + 1));
            }
        }

        // 回放视频不存在，提示回放已过期
        @Override
        public void replayVedioNotExist() {
            logTag(TAG, "playback listener [ replayVedioNotExist ]");
            showReplayTimeOut();
        }

        @Override
        public void replayErrorHappend() {
            logTag(TAG, "playback listener [ replayErrorHappend ]");
            popReplayErrorTip();
        }

        @Override
        public void onPlayerBuffering() {
            logTag(TAG, "playback listener [ onPlayerBuffering ]");
            // Buffering brings the overlay back with hint text and without the replay icon.
            showView(mCoursePrepareLayout);
            goneView(mPrepareReplayIv);
            showView(mPrepareHintTv);
            setPrepareHintText(R.string.liveui_fc_replay_vedio_buffer_text);
        }

        @Override
        public void onPrepareError() {
            logTag(TAG, "playback listener [ onPrepareError ]");
            prepareError();
        }

        @Override
        public void playerBodyClick() {
            if (mTitleBar != null) {
                mTitleBar.handleTitleVisible();
            }
        }

        // 视频显示首帧之前的缓冲界面，需要提示带播放的界面
        @Override
        public void replayPrepareReady() {
            // The wait is the milliseconds since initPlayer stamped videoPlayStartTime, so a start
            // at 1000 and ready at 3500 reports "2500".
            Reporter.getInstance().reportWaitReplayTime(VideoPlayBackActivity.this, String.valueOf(System.currentTimeMillis() - videoPlayStartTime), "");
            replayReadyDisplayView();
            logTag(TAG, "playback listener [ replayPrepareReady ]");
        }

        @Override
        public void replayStart() {
            logTag(TAG, "playback listener [ replayStart ]");
            // Playback has begun, so the overlay is hidden and the player shown.
            setCoursePrepareLayout(false);
        }

        @Override
        public void replayVedioReadyOnServer() {
            logTag(TAG, "playback listener [ replayVedioReadyOnServer ]");
            // Only the hint text is updated, which also hides the replay icon; the overlay's own
            // visibility is left as it is.
            setPrepareHintText(R.string.liveui_fc_replay_vedio_buffer_text);
        }
    };

    /**
     * Null-checked because the chat panel exists only for the class types initChatPage accepts.
     */
    private void setImageViewNoTeacherTagVisibility(int visibility) {
        if (iTeacherAndChatView != null) {
            iTeacherAndChatView.setImageViewNoTeacherTagVisibility(visibility);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.liveui_activity_video_playback;
    }

    @Override
    public void initData(@NonNull Bundle savedInstanceState) {
        logTag(TAG, "VideoPlayBackActivity is onCreate");
        mPresenter = new VideoPlayBackPresenter(this, this);
        mPresenter.initData(savedInstanceState, getIntent());
    }

    @Override
    public void setViewsValue() {
        // Routes player events to the listener above; tapping the overlay then toggles the title
        // bar.
        mPlayer.setmListener(listener);
        mCoursePrepareLayout.setOnClickListener(v -> {
            mTitleBar.handleTitleVisible();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // 注册标题栏显示隐藏监听
        mTitleBar.setListener(new PlayBackClassTitleBar.SimpleListener() {
            @Override
            public void onBackClick(View view) {
                logTag(TAG, "The user clicks back");
                finish();
            }

            @Override
            public void onHelpClick(View view) {
                mHelpView.helpClick();
            }

            // 标题栏显示隐藏
            @Override
            public void onTitleShowHidden(boolean visible) {
                // With more than one line only one line label is shown: while the overlay covers
                // the player, tvSwitchLine follows the title bar and the player's label is off;
                // otherwise tvSwitchLine is hidden and the player's label follows the title bar.
                if (mPlayer != null) {
                    mPlayer.showReplayBarLayout(visible);
                    if (playList != null && playList.size() > 1) {
                        if (getCoursePrepareLayoutIsShow()) {
                            tvSwitchLine.setVisibility(visible ? View.VISIBLE : View.GONE);
                            mPlayer.setShowTvLine(false);
                        } else {
                            goneView(tvSwitchLine);
                            mPlayer.setShowTvLine(visible);
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化播放器
     *
     * @param url       播放地址
     */
    @Override
    public void initPlayer(boolean isHuifang, String url) {
        // Stamp read by replayPrepareReady to report how long the user waited.
        videoPlayStartTime = System.currentTimeMillis();
        mPlayer.initPlayer(isHuifang, url, mCoursePrepareLayout);
        // Watermark only for big classes, and only if initView has already stored the join info.
        if (mJoinInfo != null && mJoinInfo.getClassInfo() != null && mJoinInfo.getClassInfo().isBigClass()) {
            mPlayer.setWaterMark(mJoinInfo.getClassInfo().getWaterMarkUri());
        }
    }

    @Override
    public void initView(WcrClassJoinInfo joinInfo) {
        logTag(TAG, "VideoPlayBackActivity is initView");
        // Without join info nothing can be shown, so the activity closes.
        if (joinInfo == null) {
            logTag(TAG, "initView error joinInfo is null");
            finish();
            return;
        }
        WcrClassJoinInfo.ClassInfo classInfo = joinInfo.getClassInfo();
        if (classInfo != null) {
            logTag(TAG, "joinRoom ---> Classtype = " + classInfo.getClasstype());
            logTag(TAG, "joinRoom ---> ClassState = " + classInfo.getClassState());
        }
        // Stored for initPlayer and initChatPage, which read it later.
        mJoinInfo = joinInfo;
        setPrepareHintText(R.string.liveui_class_ongoing_desc);
        mHelpView.setClassInfo(joinInfo);
        mTitleBar.setJoinInfo(joinInfo);
        // A tap on the switcher passes the tapped view to the player's line popup.
        tvSwitchLine.setOnClickListener((v) -> {
            mPlayer.showLinesPopup(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 展示回放没有权限播放的提示
     */
    @Override
    public void showReplayTimeOut() {
        logTag(TAG, "Playback video has expired");
        PopTipFragmentDialog dialog = new PopTipFragmentDialog();
        dialog.setHitText(getResources().getString(R.string.liveui_fc_replay_authorize_is_time_out));
        // Cannot be dismissed without confirming, and confirming closes the activity; unlike
        // popReplayErrorTip it is shown even while paused.
        dialog.setCancelable(false);
        dialog.setConfirmListener(this::finish);
        dialog.show(this, "poptip");
    }

    //  视频回放失败的提示框
    public void popReplayErrorTip() {
        // Skipped while paused; no confirm listener is set, so this dialog leaves the activity
        // open.
        if (!isActivityPause) {
            PopTipFragmentDialog dialog = new PopTipFragmentDialog();
            dialog.setHitText(getResources().getString(R.string.liveui_fc_replay_error_happen_text));
            dialog.show(this, "poptip");
        }
    }

    /**
     * 处理网络状态变化
     *
     * @param stateWrapper 网络状态，含之前的连接状态
     * @param connect      当前连接状态
     */
    @Override
    public void netStateChanged(StateControlWrapper stateWrapper, PublicEnum.NetState connect) {
        logTag(TAG, "stateWrapper is " + stateWrapper + " connect is " + connect);
        // DATA and WIFI both show the reconnect toast only when the previous state was OFF; only
        // DATA also raises the mobile-data dialog.
        if (connect == PublicEnum.NetState.DATA) {
            if (stateWrapper != null && stateWrapper.getNetStateFore() == PublicEnum.NetState.OFF) {
                if (!isActivityPause)
                    showToast(R.string.liveui_fc_net_reconnect_hint_text);
            }
            displayNetworkFlowTip();
            Reporter.getInstance().reportMediaDevice(VideoPlayBackActivity.this, "");
        } else if (connect == PublicEnum.NetState.OFF) {
            if (!isActivityPause)
                showToast(R.string.liveui_fc_net_disconnect_hint_text);
            logTag(TAG, "net state changed:Off");
        } else if (connect == PublicEnum.NetState.WIFI) {
            if (stateWrapper != null && stateWrapper.getNetStateFore() == PublicEnum.NetState.OFF) {
                if (!isActivityPause)
                    showToast(R.string.liveui_fc_net_reconnect_hint_text);
            }
            logTag(TAG, "net state changed:WIFI");
            Reporter.getInstance().reportMediaDevice(VideoPlayBackActivity.this, "");
        }
        // The player is told the link is up for every state except OFF, including states that none
        // of the branches above handle.
        mPlayer.netStateChanged(connect != PublicEnum.NetState.OFF);
    }

    /**
     * 非WIFI的网络环境提示
     */
    @Override
    public void displayNetworkFlowTip() {
        // Returns once the activity is stopped, so a network change heard in the background opens
        // no dialog.
        if (isStop) return;
        PopOkCancelFragmentDialog dialog = new PopOkCancelFragmentDialog();
        // The OK button is labelled as stopping playback and closes the activity; the cancel
        // result, labelled continue, does nothing here.
        dialog.setResultLister(isOk -> {
            if (isOk) {
                logTag(TAG, "displayNetworkFlowTip()");
                finish();
            }
        });
        dialog.setHitText(getString(R.string.liveui_fc_data_net_tip_text));
        dialog.setCancelTitle(getString(R.string.liveui_fc_continue_play_text));
        dialog.setOkTitle(getString(R.string.liveui_fc_stop_play_text));
        dialog.show(this, "EditNameDialog");
    }

    /**
     * 设置视频首帧之前的界面
     *
     * @param visiable 准备状态
     */
    public void setCoursePrepareLayout(boolean visiable) {
        if (mCoursePrepareLayout == null)
            return;
        // Overlay and player are toggled opposite each other, and the no-teacher tag follows the
        // overlay.
        if (visiable) {
            showView(mCoursePrepareLayout);
            mPlayer.setPlayerVisibility(View.GONE);
            setImageViewNoTeacherTagVisibility(View.VISIBLE);
        } else {
            goneView(mCoursePrepareLayout);
            mPlayer.setPlayerVisibility(View.VISIBLE);
            setImageViewNoTeacherTagVisibility(View.GONE);
        }
    }

    /**
     * Read by the line-label logic to decide which of the two labels to use.
     */
    public boolean getCoursePrepareLayoutIsShow() {
        // 播放器上面准备页面是否显示
        return mCoursePrepareLayout != null && mCoursePrepareLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 显示播放地址无法获取的提示页面
     */
    public void prepareError() {
        // Shows the address-error text on the overlay with the player hidden.
        setPrepareHintText(R.string.liveui_fc_replay_address_error_text);
        showView(mCoursePrepareLayout);
        mPlayer.setPlayerVisibility(View.GONE);
        goneView(mPrepareReplayIv);
    }

    /**
     * 显示回放第一帧之前的缓冲页面
     */
    public void replayReadyDisplayView() {
        // 播放线路收起
        if (mPlayer != null) {
            mPlayer.goneLinesPopup();
        }
        showView(mCoursePrepareLayout);
        // Here the replay icon shows and the hint text hides, the reverse of setPrepareHintText.
        showView(mPrepareReplayIv);
        goneView(mPrepareHintTv);
        // The click listener is set again on each call, replacing the previous one.
        mPrepareReplayIv.setOnClickListener(v -> {
            // played is false on the first tap, so only later taps report "replay": tap one starts
            // playback without a report, tap two sends it.
            if (played) {// 重播事件，发送重播打点
                Reporter.getInstance().reportReplayerAction(VideoPlayBackActivity.this, "replay", "");
            }
            goneView(mCoursePrepareLayout);
            setImageViewNoTeacherTagVisibility(View.GONE);
            mPlayer.setPlayerVisibility(View.VISIBLE);
            //播放
            mPlayer.startPlayFromOut();
            played = true;
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * 初始化聊天界面
     *
     * @param room
     */
    @Override
    public void initChatPage(Room room) {
        if (mJoinInfo != null && mJoinInfo.getClassInfo() != null) {
            int classtype = mJoinInfo.getClassInfo().getClasstype();
            // No chat panel for class types 0, 7 and 9; for those, iTeacherAndChatView stays null
            // and every use of it is skipped.
            if (classtype != 0
                    && 7 != classtype
                    && 9 != classtype) {
                iTeacherAndChatView = new TeacherAndChatView(this);
                // Initialised from the room's own join info rather than from mJoinInfo.
                iTeacherAndChatView.init(room.getWcrContext().getClassJoinInfo());
                iTeacherAndChatView.initChatPage(room);
                iTeacherAndChatView.setOnClickChatBtnListener(() -> {
                    // Chat input is ignored while the player's replay bar is shown.
                    if (mPlayer.isShowReplayBarLayout()) {
                        return;
                    }
                    ChatInputDialog.newInstance(new ChatInputDialog.SimpleCallback() {
                        @Override
                        public void onSend(String msg, DialogFragment fragment) {
                            // Empty text is refused with a toast and the dialog stays open;
                            // otherwise the message is sent and the dialog closed.
                            if (TextUtils.isEmpty(msg)) {
                                showToast(R.string.liveui_fc_cannotsend_empty_text);
                            } else {
                                if (iTeacherAndChatView != null) {
                                    iTeacherAndChatView.sendChatMessage(msg);
                                    fragment.dismissAllowingStateLoss();
                                }
                            }
                        }
                    }, false).show(this, "sendMsgDialog");
                });
                // The panel is handed to the player view.
                mPlayer.addTeacherAndChatView(iTeacherAndChatView);
            }
        }
    }

    /**
     * 回放进入直播间真实人数更新显示
     *
     * @param integer 真实人数
     */
    @Override
    public void onlineCountChanged(int integer) {
        logTag(TAG, "onlineCountChanged count is " + integer);
        if (iTeacherAndChatView != null) {
            iTeacherAndChatView.showOnlineCount(integer);
        }
    }

    /**
     * 设置准备状态文字
     *
     * @param stringId 准备状态文字
     */
    public void setPrepareHintText(int stringId) {
        // Does nothing before the views are bound; showing the hint also hides the replay icon, so
        // this setter never leaves both visible.
        if (mPrepareHintTv != null) {
            showView(mPrepareHintTv);
            mPrepareHintTv.setText(stringId);
            goneView(mPrepareReplayIv);
        }
    }

    @Override
    public void setPrepareHintText(String text) {
        if (mPrepareHintTv != null) {
            showView(mPrepareHintTv);
            mPrepareHintTv.setText(text);
            goneView(mPrepareReplayIv);
        }
    }

    /**
     * 退出
     */
    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * 强制退出
     */
    @Override
    public void forceExit() {
        logTag(TAG, " forceExit isActivityPause --> " + isActivityPause());
        // Skipped while paused; otherwise opens a dialog that can only be left by confirming,
        // which closes the activity.
        if (!isActivityPause()) {
            PopTipFragmentDialog dialog = new PopTipFragmentDialog();
            dialog.setConfirmListener(() -> {
                logTag(TAG, "forceExit ---> onUserClickTipButton");
                finish();
            });
            dialog.setCancelable(false);
            dialog.setHitText(getResources().getString(R.string.liveui_fc_force_exit_text));
            dialog.show(this, "forceexit");
        }
    }

    @Override
    public void onBackPressed() {
        // The chat panel gets the back press first; the activity handles it only if there is no
        // panel or the panel returns false.
        if (iTeacherAndChatView == null || !iTeacherAndChatView.onBackForward()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        // 全屏显示，隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the screen on; both window flags are set before super.onCreate so they apply from
        // the start of creation.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logTag(TAG, "VideoPlayBackActivity is onDestroy");
        // The presenter is shut down before the player is released and the help view destroyed.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mPlayer != null) {
            mPlayer.release();
        }
        if (mHelpView != null) {
            mHelpView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        logTag(TAG, "VideoPlayBackActivity is onPause");
        // Pausing stops playback and silences the pause-gated dialogs and toasts until onResume.
        isActivityPause = true;
        if (mPlayer != null) {
            mPlayer.pausePlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logTag(TAG, "VideoPlayBackActivity is onResume");
        isActivityPause = false;
        // Both flags are cleared on resume and the player is asked to recover playback.
        isStop = false;
        if (mPlayer != null) {
            mPlayer.recoverPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        logTag(TAG, "VideoPlayBackActivity is onStop");
        // Set only here and cleared in onResume.
        isStop = true;
    }

    @Override
    public void showVideoPlayLines(List<String> playList) {
        // The list goes to the player before it is stored; with one line or none, neither label is
        // changed.
        mPlayer.showVideoPlayLines(playList);
        this.playList = playList;
        // Same label rule as onTitleShowHidden, with the title bar treated as visible.
        if (playList.size() > 1) {
            if (getCoursePrepareLayoutIsShow()) {
                showView(tvSwitchLine);
                mPlayer.setShowTvLine(false);
            } else {
                goneView(tvSwitchLine);
                mPlayer.setShowTvLine(true);
            }
        }
    }


}
