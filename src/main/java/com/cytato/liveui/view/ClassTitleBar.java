/*
 * Title bar for a live class screen: it inflates its layout, binds its child views, and shows the
 * class state with the title, an elapsed-time chronometer and a network level icon. Clicks on
 * back, refresh and setting are relayed to one Listener. The bar hides itself five seconds after
 * setJoinInfo, or after handleTitleVisible shows it, and reports each show or hide through
 * onTitleShowHidden. setJoinInfo must run before updateClassTitle, which reads joinInfo. unInit
 * stops the timer, cancels the pending hide and drops the listener.
 */
package com.cytato.liveui.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;

import java.util.Locale;

/**
 * Description：直播课堂操作条
 **/
public class ClassTitleBar extends ConstraintLayout {

    @BindView(R2.id.title_iv_back)
    public ImageView ivBack;
    @BindView(R2.id.title_tv_class_title_name)
    public TextView tvClassTitle;
    @BindView(R2.id.title_layout_timer)
    public LinearLayout layoutTime;
    @BindView(R2.id.title_tv_timer)
    public Chronometer tvTimer;
    @BindView(R2.id.title_iv_network)
    public ImageView ivNetwork;
    @BindView(R2.id.title_iv_setting)
    public ImageView ivSetting;
    @BindView(R2.id.title_iv_refresh)
    public ImageView ivRefresh;

    public WcrClassJoinInfo joinInfo;
    /**
     * One shared instance, so removeCallbacks can cancel exactly the pending auto-hide. unInit
     * sets it to null.
     */
    public GoneRunnable mRunnable = new GoneRunnable();

    public ClassTitleBar(Context context) {
        super(context);
        init();
    }

    public ClassTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClassTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout must be inflated into this view before bind, because bind looks up the child
        // views by id and fails if a required one is missing. All three constructors run this.
        ViewGroup.inflate(getContext(), R.layout.liveui_partial_title_layout, this);
        ButterKnife.bind(this);
    }

    public void changeNetworkState(int level) {
        // Sets the drawable level on the network icon. Which picture shows for a level depends on
        // how the drawable resource maps levels.
        ivNetwork.setImageLevel(level);
    }

    /**
     * 格式化上课时间
     */
    public String formatClassTime(long systemTime) {
        // A negative span, such as a start time later than the device clock, shows as 00:00.
        if (systemTime < 0) {
            return "00:00";
        }
        // Converts milliseconds to whole seconds, dropping the remainder. Example: 3_725_000 ms
        // gives 3725 s, so minute 62, hour 1, s 5, m 2, and the result is 01:02:05. 125_000 ms
        // gives 02:05.
        systemTime = systemTime / 1000;

        long minute = systemTime / 60;
        long hour = minute / 60;
        long s = systemTime % 60;
        long m = minute % 60;

        // Under one hour only minutes and seconds are shown. Hours are not wrapped, so 25 hours
        // shows as 25:00:00.
        if (hour < 1) {
            return String.format(Locale.ENGLISH, "%02d:%02d", m, s);
        } else {
            return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, m, s);
        }
    }

    public void handleTitleVisible() {
        // Hiding cancels the pending auto-hide so it cannot fire on a bar that is already hidden.
        // Showing schedules a new hide 5 s later.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            removeCallbacks(mRunnable);
            if (listener != null) {
                listener.onTitleShowHidden(false);
            }
        } else {
            setVisibility(VISIBLE);
            postDelayed(mRunnable, 5_000);
            if (listener != null) {
                listener.onTitleShowHidden(true);
            }
        }
    }

    @OnClick(R2.id.title_iv_back)
    public void onBackClick(View view) {
        // Each click handler does nothing while no listener is set.
        if (listener != null) {
            listener.onBackClick(view);
        }
    }

    @OnClick(R2.id.title_iv_refresh)
    public void onRefreshClick(View view) {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    @OnClick(R2.id.title_iv_setting)
    public void onSettingClick(View view) {
        if (listener != null) {
            listener.onSettingClick(view);
        }
    }

    public void setJoinInfo(WcrClassJoinInfo joinInfo) {
        this.joinInfo = joinInfo;
        // The network icon shows only for one-to-one, small and group class types. Below, an ended
        // or expired class hides it again together with the timer, whatever the class type.
        if (joinInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_ONE_TO_ONE
                || joinInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_SMALL_CLASS
                || joinInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_GROUP_CLASS) {
            ivNetwork.setVisibility(VISIBLE);
        } else {
            ivNetwork.setVisibility(GONE);
        }
        if (joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_OVER
                || joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_EXPIRE) {
            layoutTime.setVisibility(GONE);
            tvTimer.setVisibility(GONE);
            ivNetwork.setVisibility(GONE);
        } else {
            layoutTime.setVisibility(VISIBLE);
            tvTimer.setVisibility(VISIBLE);
        }
        updateClassTitle(joinInfo.getClassInfo().getClassState());
        // Uses the same auto-hide runnable as handleTitleVisible, so the bar disappears 5 s after
        // the info is applied unless a hide toggle cancels it first.
        postDelayed(mRunnable, 5_000);
    }

    public Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setParentInterceptTouch(boolean intercept) {
        // Assumes the direct parent is a CustomConstraintLayout. The cast throws
        // ClassCastException for any other parent.
        CustomConstraintLayout constraintLayout = (CustomConstraintLayout) getParent();
        constraintLayout.setInterceptTouch(intercept);
    }

    public void startTimer(long timerBase) {
        // timerBase is a wall-clock start time in ms, moved onto the elapsedRealtime timeline.
        // Example: wall time 10_000, elapsed 500, class start 4_000 gives base = 500 - 10_000 +
        // 4_000 = -5_500, which is 6 s before now on the elapsed clock.
        long base = SystemClock.elapsedRealtime() - System.currentTimeMillis() + timerBase;
        tvTimer.setBase(base);
        // Each tick overwrites the chronometer's own text with formatClassTime of the wall-clock
        // elapsed time. The text therefore follows System.currentTimeMillis, not the base, and
        // switches to hours, minutes and seconds after one hour.
        tvTimer.setOnChronometerTickListener(chronometer -> {
            tvTimer.setText(formatClassTime(System.currentTimeMillis() - timerBase));
        });
        tvTimer.start();
    }

    public void stopTimer() {
        tvTimer.stop();
    }

    public void unInit() {
        stopTimer();
        // The null check lets unInit run more than once without touching a cleared runnable.
        if (mRunnable != null) {
            removeCallbacks(mRunnable);
            mRunnable = null;
        }
        listener = null;
    }

    public interface Listener {
        void onBackClick(View view);

        void onTitleShowHidden(boolean titleVisible);

        void onSettingClick(View view);

        void onRefresh();
    }

    public void updateClassTitle(ClassStatus classStatus) {
        String classTitle = "";
        // Switching on a null status throws NullPointerException. Any state other than ongoing,
        // over or expired is labelled as not started.
        switch (classStatus) {
            case CLASS_ONGOING:
                classTitle = "上课中";
                break;
            case CLASS_OVER:
                classTitle = "已下课";
                break;
            case CLASS_EXPIRE:
                classTitle = "课程过期";
                break;
            default:
                classTitle = "未上课";
                break;
        }
        // The label and the class title are joined with " | ", and joinInfo must already be set.
        tvClassTitle.setText(String.format("%s | %s", classTitle, joinInfo.getClassInfo().getClassTitle()));
    }

    /**
     * No-op Listener to extend when only some callbacks are needed.
     */
    public static class SimpleListener implements Listener {

        @Override
        public void onBackClick(View view) {

        }

        @Override
        public void onTitleShowHidden(boolean titleVisible) {

        }

        @Override
        public void onSettingClick(View view) {

        }

        @Override
        public void onRefresh() {


        }
    }

    /**
     * Auto-hide task: it hides the bar and reports the hidden state. It is an inner class so it
     * reaches the bar's own setVisibility and listener, and its private constructor means only the
     * bar creates it.
     */
    public class GoneRunnable implements Runnable {

        private GoneRunnable() {
        }

        @Override
        public void run() {
            setVisibility(GONE);
            if (listener != null) {
                listener.onTitleShowHidden(false);
            }
        }
    }

}
