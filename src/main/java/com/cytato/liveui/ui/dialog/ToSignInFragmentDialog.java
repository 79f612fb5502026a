/*
 * Shows a roll-call prompt that cannot be cancelled, counts down once per second, and reports
 * either a tap on its button or a timeout to a SignInInterface. A caller sets the listener, shows
 * the dialog and calls updateData or startTimeTask. Each start replaces any running CountDownTask
 * with one built on a fresh Timer, whose ticks are posted to the main thread. At zero the task
 * stops itself, calls onTimeOut and dismisses the dialog, and onDestroy stops any task still
 * running.
 */
package com.cytato.liveui.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cytato.liveui.R;
import com.cytato.liveui.base.BaseDialogFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 课中未到课视窗
 */
public class ToSignInFragmentDialog extends BaseDialogFragment implements View.OnClickListener {
    public TextView mTvTime;
    public TextView mTvOk;
    /**
     * Seconds left; the label shows it and each visible tick lowers it, and updateData overwrites
     * it before restarting.
     */
    public int time = 10;
    public boolean isSignIn = false;
    public CountDownTask mTask;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootview = inflater.inflate(R.layout.liveui_dialog_to_sign_in, container);
        // Back presses and outside taps do not close the dialog, so it closes on timeout or when
        // code dismisses it; a tap on the button only notifies the listener.
        setCancelable(false);
        mTvTime = rootview.findViewById(R.id.to_sign_in_tv_time);
        mTvOk = rootview.findViewById(R.id.to_sign_in_tv_ok);
        // Reads the current value of time, which is 10 unless updateData ran before the view was
        // built.
        mTvTime.setText("老师正在点名，请在" + time + "秒内响应");
        mTvOk.setOnClickListener(this);
        return rootview;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.to_sign_in_tv_ok) {
            if (mSignInInterface != null) {
                mSignInInterface.onClickSignIn();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the Timer so no tick is posted after the fragment is destroyed.
        if (null != mTask) {
            mTask.stop();
            mTask = null;
        }
    }

    public void setSignInInterface(SignInInterface mSignInInterface) {
        this.mSignInInterface = mSignInInterface;
    }

    public SignInInterface mSignInInterface;

    public interface SignInInterface {
        void onClickSignIn();

        void onTimeOut();
    }

    private CountDownTask createNewTimerTask() {
        return new CountDownTask(new TimerTask() {
            public void run() {
                // Ticks fire on the Timer thread and are handled on the main thread. While the
                // dialog is not visible, a tick neither counts down nor times out.
                new Handler(Looper.getMainLooper()).post(() -> {
                if (null != ToSignInFragmentDialog.this && ToSignInFragmentDialog.this.isVisible()) {
                    // Example: updateData(3) makes the immediate first tick lower the count to 2,
                    // the next two ticks lower it to 1 and 0, and the tick about three seconds
                    // after start finds 0 and times out.
                    if (ToSignInFragmentDialog.this.time <= 0) {
                        if (null != ToSignInFragmentDialog.this.mTask) {
                            ToSignInFragmentDialog.this.mTask.stop();
                        }

                        if (null != ToSignInFragmentDialog.this.mSignInInterface) {
                            ToSignInFragmentDialog.this.mSignInInterface.onTimeOut();
                        }

                        // Allows state loss because the tick may arrive after the host has saved
                        // its state.
                        ToSignInFragmentDialog.this.dismissAllowingStateLoss();
                    } else {
                        if (ToSignInFragmentDialog.this.time > 0) {
                            --ToSignInFragmentDialog.this.time;
                        }

                        ToSignInFragmentDialog.this.mTvTime.post(() -> {
                            ToSignInFragmentDialog.this.mTvTime.setText("老师正在点名，请在" + ToSignInFragmentDialog.this.time + "秒内响应");
                        });
                    }
                }
                });

            }
        });
    }

    public void startTimeTask() {
        // A cancelled java.util.Timer cannot schedule again, and a TimerTask can be scheduled only
        // once, so the old task is stopped and a new one is built rather than restarted.
        if (null != this.mTask) {
            this.mTask.stop();
            this.mTask = null;
        }

        this.mTask = createNewTimerTask();
        this.mTask.start();
    }

    public void updateData(int time) {
        this.time = time;
        startTimeTask();
    }

    public static class CountDownTask {
        public Timer timer;
        public TimerTask mTask;

        public CountDownTask(TimerTask task) {
            this.mTask = task;
            if (this.timer == null) {
                this.timer = new Timer();
            }

        }

        public void start() {
            // Runs the first tick at once and then every 1000 ms on the Timer's own background
            // thread.
            this.timer.schedule(this.mTask, 0L, (long) 1000);
        }

        public void stop() {
            if (null != this.timer) {
                // Cancelling the Timer ends its thread, and cancelling the task drops its
                // remaining runs.
                this.timer.cancel();
                if (null != this.mTask) {
                    this.mTask.cancel();
                }
            }

        }
    }
}
