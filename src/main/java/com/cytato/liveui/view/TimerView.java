/*
 * Shows a MM:SS countdown panel controlled by updateTimer commands. MyRunnable, posted on
 * mHandler, paints mSeconds into the four digit views and decrements it once a second. When the
 * count drops below zero, it stops, marks the digits selected, plays a sound and shows a close
 * icon that hides the panel. "start", "sync" and "continue" begin or resume that chain, while
 * "pause" and "close" remove it. onDestroy has to be the last call, since it nulls the handler and
 * runnable the other methods use.
 */
package com.cytato.liveui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cytato.commonutils.PlayerManagerUtil;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;

import java.util.ArrayList;

public class TimerView extends NewDragViewLimit {


    @BindView(R2.id.timer_time_tv_one)
    public TextView           mTvOne;
    @BindView(R2.id.timer_time_tv_two)
    public TextView           mTvTwo;
    @BindView(R2.id.timer_time_tv_three)
    public TextView           mTvThree;
    @BindView(R2.id.timer_time_tv_four)
    public TextView           mTvFour;
    @BindView(R2.id.timer_iv_close)
    public ImageView          mIvClose;
    public ArrayList<String> mList = new ArrayList<>();
    /**
     * Created with no Looper argument, so it posts to the thread that constructed the view.
     */
    public Handler mHandler = new Handler();
    public Runnable mRunnable = new MyRunnable();
    /**
     * Seconds still to display; becomes -1 on the tick that finishes the countdown.
     */
    public int mSeconds;

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.liveui_item_timer, this);
        setVisibility(GONE);

        // Binding happens in a posted task, so the digit and close views stay null until it runs,
        // and commands need to arrive after that.
        post(() -> {
            ButterKnife.bind(this, TimerView.this);
        });

    }

    /**
     * Splits seconds into minute tens, minute units, second tens and second units, capped at 3600
     * so the display tops out at 60:00. For 125: 2 minutes 5 seconds gives "0","2","0","5".
     * Returns the shared mList, so each call overwrites the list returned before.
     */
    private ArrayList getHourAndMinutes(int allSeconds) {
        mList.clear();
        String minute;
        String second;
        if (allSeconds>3600){
            allSeconds= 3600;
        }
        minute = String.valueOf(allSeconds / 60);
        second = String.valueOf(allSeconds % 60);
        String minute0 = String.valueOf(Integer.parseInt(minute)/10);
        String minute1 = String.valueOf(Integer.parseInt(minute)%10);
        String second0 = String.valueOf(Integer.parseInt(second)/10);
        String second1 = String.valueOf(Integer.parseInt(second)%10);
        mList.add(minute0);
        mList.add(minute1);
        mList.add(second0);
        mList.add(second1);
        return mList;
    }

    /**
     * Pairs entries and views by index, so the list needs at least as many entries as there are
     * views.
     */
    private void setText(ArrayList<String> list, TextView... textViews) {
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setText(list.get(i));
        }
    }


    private void setTextColor(boolean isTest, TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setSelected(isTest);
        }
    }

    /**
     * 更新计时器
     *
     * @param cmdClasstype 最底层的cmd
     * @param cmdType      第二层cmd
     * @param syncType    同步时候的类型
     * @param time         日常时间
     */
    public void updateTimer(String cmdClasstype,String cmdType, String syncType, int time) {
        processCmd(cmdClasstype,cmdType, syncType, time);
    }

    /**
     * An unknown command leaves state at -1 and only clears the selected digits. A null command
     * throws from the string switch.
     */
    private void processCmd(String cmdClasstype,String cmdType, String syncType, int time) {
        int state = -1;
        setTextColor(false, mTvOne, mTvTwo, mTvThree, mTvFour);
        switch (cmdClasstype) {
            case "start":
                state = 0;
                break;
            case "pause":
                state = 1;
                break;
            case "continue":
                state = 2;
                break;
            case "close":
                state = 3;
                break;
            case "sync":
                state = 4;
                break;
        }

        switch (state) {
            case 0:
                start(time);
                break;
            case 1:
                setVisibility(VISIBLE);
                mHandler.removeCallbacks(mRunnable);
                break;
            case 2:
                setVisibility(VISIBLE);
                mHandler.postDelayed(mRunnable, 1000);
                break;
            case 3:
                if ("reset".equals(cmdType)) {

                } else if ("close".equals(cmdType)) {

                } else if ("restart".equals(cmdType)) {

                }
                // Every close variant does the same: stops ticking, hides the panel and stops the
                // sound.
                mHandler.removeCallbacks(mRunnable);
                setVisibility(GONE);
                PlayerManagerUtil.getInstance(getContext()).stop();
                break;
            case 4:
                sync(syncType, cmdType,time);
                break;
        }
    }

    public void onDestroy() {
        mHandler.removeCallbacks(mRunnable);
        mRunnable = null;
        mHandler = null;
        PlayerManagerUtil.getInstance(getContext()).release();
    }

    public class MyRunnable implements Runnable {
        private MyRunnable() {
        }

        /**
         * Paints, then decrements. So start(2) shows 00:02, 00:01 and 00:00 a second apart and
         * finishes on the 00:00 tick, when mSeconds becomes -1. A time of 0 finishes on the first
         * tick.
         */
        @Override
        public void run() {
            ArrayList<String> list = getHourAndMinutes(mSeconds);
            setText(list, mTvOne, mTvTwo, mTvThree, mTvFour);
            mSeconds--;
            if (mSeconds < 0) {
                mHandler.removeCallbacks(mRunnable);
                mIvClose.setVisibility(View.VISIBLE);
                setTextColor(true, mTvOne, mTvTwo, mTvThree, mTvFour);
                PlayerManagerUtil.getInstance(getContext()).play(R.raw.liveui_to_sign_in_sound, false, null);

                mIvClose.setOnClickListener(v -> {
                    mIvClose.setVisibility(View.GONE);
                    setVisibility(GONE);
                    PlayerManagerUtil.getInstance(getContext()).stop();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                // Keeps the close icon hidden while counting, since an earlier finish may have
                // shown it.
                mHandler.postDelayed(this, 1000);
                mIvClose.setVisibility(View.GONE);
            }
        }
    }

    public void start(int time) {
        this.mSeconds = time;
        setVisibility(View.VISIBLE);
        bringToFront();
        // A zero delay shows the first digits at once. Callbacks already pending are removed first.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 0);
    }

    /**
     * Paints the given time at once and removes any pending tick before branching. "pause"
     * therefore freezes exactly that value, and "continue" resumes from it after one second. An
     * unknown syncType leaves the time painted but stopped.
     */
    private void sync(String syncType, String cmdType,int time) {
        mSeconds = time;

        ArrayList<String> list = getHourAndMinutes(mSeconds);
        setText(list, mTvOne, mTvTwo, mTvThree, mTvFour);
        mHandler.removeCallbacks(mRunnable);
        switch (syncType) {
            case "start":
                start(time);
                break;
            case "pause":
                setVisibility(VISIBLE);
                mHandler.removeCallbacks(mRunnable);
                break;
            case "continue":
                setVisibility(VISIBLE);
                mHandler.postDelayed(mRunnable, 1000);
                break;
            case "close":
                if ("reset".equals(cmdType)) {

                } else if ("close".equals(cmdType)) {

                } else if ("restart".equals(cmdType)) {

                }
                mHandler.removeCallbacks(mRunnable);
                setVisibility(GONE);
                PlayerManagerUtil.getInstance(getContext()).stop();
                break;
            default:
                break;
        }

    }
}
