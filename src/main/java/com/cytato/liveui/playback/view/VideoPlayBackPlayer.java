/*
 * Frame-layout player that inflates its layout, binds the video surfaces, control bar, line
 * selector, speed button and watermark, and creates a popup for switching lines. initPlayer picks
 * one of two TextureViews by orientation, builds a ReplayerHelper around it and the control-bar
 * views, and starts preparing playback with the given password. Pause, resume, release, network
 * and start calls all go to that helper and do nothing before initPlayer. Lines given to
 * showVideoPlayLines fill the popup, and choosing one switches the helper's line, reapplies the
 * current speed and reports the change.
 */
package com.cytato.liveui.playback.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.network.Reporter;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class VideoPlayBackPlayer extends FrameLayout implements IPlaybackPlayer {

    public static final String TAG = VideoPlayBackPlayer.class.getSimpleName();
    /**
     * Number of steps the speed button cycles through before wrapping back to 1.0x.
     */
    public final int playSeedMaxClickNum = 4;

    /**
     * Null until initPlayer; every method that forwards to it checks for null first.
     */
    public ReplayerHelper mHelper;

    public Listener mListener;

    @BindView(R2.id.replay_vedio_view_old)
    public TextureView mReplayVideoViewOld;
    @BindView(R2.id.replay_vedio_view_new)
    public TextureView mReplayVideoViewNew;
    @BindView(R2.id.replay_controlbar_layout_new)
    public LinearLayout mReplayBarLayout;
    @BindView(R2.id.fc_replay_hint_tv)
    public TextView mReplayHintIv;
    @BindView(R2.id.fc_replay_start_iv_new)
    public ImageView mIvReplayStart;
    @BindView(R2.id.fc_replay_time_tv_new)
    public TextView mTvReplayTime;
    @BindView(R2.id.replay_process_seekbar_new)
    public SeekBar mReplayProcessSeekBar;
    @BindView(R2.id.fc_replay_timetotal_tv_new)
    public TextView mTvReplayTimeTotal;

    @BindView(R2.id.play_back_line_new)
    public TextView mTextViewSelectLines;
    @BindView(R2.id.ll_teacher_and_chat)
    public LinearLayout mTeacherAndChatContainer;

    @BindView(R2.id.play_back_play_seed)
    public TextView mTvPlaySeed;
    @BindView(R2.id.iv_water_mark)
    public ImageView mIvWaterMark;
    /**
     * Line names from the last non-empty showVideoPlayLines call; popup positions index into this
     * list.
     */
    public List<String> mReplayLines;
    public PlayLinesSwitchPopuWindow mLinesSwitchPopu;
    /**
     * Position of the line last reported; starts at 0, the first entry.
     */
    public int currentLinePos = 0;
    public float playSeed = 1.0F;
    /**
     * Count of speed-button taps modulo playSeedMaxClickNum, which selects playSeed in
     * setPlaySeed.
     */
    public int numBtnPlaySeed = 0;
    public FrameLayout mBgLayout;


    public VideoPlayBackPlayer(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayBackPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayBackPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.liveui_layout_view_playback_player, this);
        // Binding must follow inflation, and the popup must exist before setViews registers its
        // listener on it.
        ButterKnife.bind(this);

        mLinesSwitchPopu = new PlayLinesSwitchPopuWindow(getContext());
        setViews();
    }

    private void logTag(String msg) {
        LiveRoomManager.logger().logTag(TAG, msg);
    }

    private void reportReplayChangeLine(int newLinePos) {
        // Reports only when both the old and the new position are below the list size; otherwise
        // nothing is reported and currentLinePos keeps its old value.
        if (mReplayLines != null && newLinePos < mReplayLines.size() && currentLinePos < mReplayLines.size()) {
            Reporter.getInstance().reportReplayChangeLine(getContext(),
                    currentLinePos, newLinePos, mReplayLines.get(currentLinePos), mReplayLines.get(newLinePos));
            currentLinePos = newLinePos;
        }
    }

    private void setViews() {
        mLinesSwitchPopu.setmLinesSwitchListener((linesName, pos) -> {
            if (mTextViewSelectLines != null) {
                // The host is told of the choice only while the line text view is bound and a
                // listener is set.
                if (mListener != null) {
                    mListener.onLineSelected(pos);
                }
            }
            reportReplayChangeLine(pos);
            if (mHelper != null) {
                logTag("switchLine -- " + linesName);
                mHelper.switchReplayLine(linesName);
                //切换线路时，状态会恢复现场,倍速也要恢复
                mHelper.setPlaySpeed(playSeed);
            }
        });

        // Both surfaces forward taps the same way, since initPlayer leaves only one of them
        // visible.
        mReplayVideoViewNew.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.playerBodyClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mReplayVideoViewOld.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.playerBodyClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        mTextViewSelectLines.setOnClickListener(v -> {
            showLinesPopup(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }

    @Override
    public void addTeacherAndChatView(ITeacherAndChatView teacherAndChatView) {
        // Implementations that are not Views cannot be added to the container, so they are
        // ignored.
        if (!(teacherAndChatView instanceof View)) {
            return;
        }
        if (mTeacherAndChatContainer != null) {
            mTeacherAndChatContainer.setVisibility(VISIBLE);
            mTeacherAndChatContainer.addView((View) teacherAndChatView);
        }
    }


    @Override
    public void goneLinesPopup() {
        if (mLinesSwitchPopu != null) {
            if (mLinesSwitchPopu.isShowing()) {
                mLinesSwitchPopu.dismiss();
            }
        }
    }

    @Override
    public void initPlayer(boolean isHorizontal, String playerPassWord, FrameLayout bgLayout) {
        TextureView textureView = null;
        mBgLayout = bgLayout;
        // Horizontal selects the new surface and hides the old one, otherwise the reverse; the
        // same flag reaches the helper as isNew.
        if (isHorizontal) {
            textureView = mReplayVideoViewNew;
            mReplayVideoViewNew.setVisibility(VISIBLE);
            mReplayVideoViewOld.setVisibility(GONE);
        } else {
            textureView = mReplayVideoViewOld;
            mReplayVideoViewNew.setVisibility(GONE);
            mReplayVideoViewOld.setVisibility(VISIBLE);
        }

        // mListener is passed in here, so setmListener must be called before initPlayer; a
        // listener set later does not reach this helper.
        mHelper = new ReplayerHelper.Builder(getContext().getApplicationContext())
                .replayView(textureView)
                .replaybar(mReplayBarLayout)
                .replayStart(mIvReplayStart)
                .replayTime(mTvReplayTime)
                .replaySeekBar(
                        mReplayProcessSeekBar)
                .replayTimeTotal(mTvReplayTimeTotal)
                .isNew(isHorizontal)
                .presenter(null)
                .replayWrapperNotify(mListener)
                .setBgLayout(mBgLayout)
                .build();

        // Preparation starts at once with the given password, right after the helper is built.
        mHelper.startPrepareForReplay(playerPassWord);
    }

    @Override
    public boolean isShowReplayBarLayout() {
        boolean isVisibility = false;
        // Reports false while the control bar is not bound.
        if (mReplayBarLayout != null) {
            isVisibility = mReplayBarLayout.getVisibility() == View.VISIBLE;
        }
        return isVisibility;
    }

    @Override
    public void netStateChanged(boolean isNetworkAvailable) {
        if (mHelper != null) {
            mHelper.netStateChanged(isNetworkAvailable);
        }
    }

    @Override
    public void pausePlay() {
        if (mHelper != null) {
            mHelper.pausePlay();
        }
    }

    @Override
    public void recoverPlay() {
        if (mHelper != null) {
            mHelper.recoverPlay();
        }
    }

    @Override
    public void release() {
        if (mHelper != null) {
            mHelper.uninit();
        }
    }

    @OnClick(R2.id.play_back_play_seed)
    public void setPlaySeed() {
        if (mHelper != null) {
            // The counter moves only once a helper exists. Taps 1, 2 and 3 give 1.25x, 1.5x and
            // 2.0x; the fourth makes the count 4, the modulo resets it to 0, and the else branch
            // goes back to 1.0x.
            numBtnPlaySeed++;
            if (numBtnPlaySeed % playSeedMaxClickNum == 0) {
                numBtnPlaySeed = 0;
            }
            if (numBtnPlaySeed == 1) {

                playSeed = 1.25f;
                mTvPlaySeed.setText("1.25X");

            } else if (numBtnPlaySeed == 2) {
                playSeed = 1.5f;
                mTvPlaySeed.setText("1.5X");

            } else if (numBtnPlaySeed == 3) {
                playSeed = 2f;
                mTvPlaySeed.setText("2.0X");

            } else {
                playSeed = 1.0f;
                mTvPlaySeed.setText("1.0X");
            }

            mHelper.setPlaySpeed(playSeed);
            // The toast prints the float through %s, so 2x appears as "2.0".
            ToastUtils.show(getContext(), String.format("当前已切换为%s倍速度播放", playSeed));
        }
    }

    @Override
    public void setPlayerVisibility(int i) {
        setVisibility(i);
    }

    @Override
    public void setShowTvLine(boolean isVisible) {
        if (mTextViewSelectLines != null) {
            mTextViewSelectLines.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    @Override
    public void setTvLineContent(String content) {
        if (mTextViewSelectLines != null) {
            mTextViewSelectLines.setText(content);
        }
    }

    public void setWaterMark(Uri markUri) {
        // A null uri leaves the watermark as it was; otherwise Glide loads the image into the view
        // asynchronously.
        if (markUri != null) {
            mIvWaterMark.setVisibility(VISIBLE);
            Glide.with(getContext()).load(markUri).into(mIvWaterMark);
        }
    }

    @Override
    public void setmListener(Listener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void showLinesPopup(View v) {
        if (mLinesSwitchPopu != null) {
            mLinesSwitchPopu.showAtLocation(v);
        }
    }

    @Override
    public void showReplayBarLayout(boolean isShowReplayBarLayout) {
        // Hiding the control bar also dismisses the line popup if it is showing.
        if (isShowReplayBarLayout) {
            mReplayBarLayout.setVisibility(VISIBLE);
        } else {
            mReplayBarLayout.setVisibility(GONE);
            goneLinesPopup();
        }
    }

    @Override
    public void showVideoPlayLines(List<String> cloudLines) {
        // A null or empty list is only logged and keeps the previous lines.
        // setCurrentVisible(true) is called only when there is more than one line to choose from.
        if (cloudLines != null && cloudLines.size() != 0) {
            logTag("get cloud config replayLinesList size is " + cloudLines.size());
            if (cloudLines.size() > 1) {
                mLinesSwitchPopu.setCurrentVisible(true);
            }
            //设置数据
            mLinesSwitchPopu.setData(cloudLines);

            mReplayLines = cloudLines;

        } else {
            logTag("get cloud config " + "replayLinesList size 0");
        }
    }

    @Override
    public void startPlayFromOut() {
        if (mHelper != null) {
            mHelper.startPlayFromOut();
        }
    }


}
