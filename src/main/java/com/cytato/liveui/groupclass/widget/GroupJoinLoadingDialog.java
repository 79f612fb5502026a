/*
 * Static helpers that show the two modal dialogs for joining a group: a waiting dialog that closes
 * itself after a 30-second countdown, and a joined dialog that closes after 2 seconds. Each show
 * inflates a layout, keeps the dialog in a static field, sizes its window to 270 by 185 dp after
 * showing it, wires the close icon to the matching dismiss method, and starts a Runnable on the
 * main-thread handler that runs once a second. Each dismiss listener removes countDownTick and
 * then forwards to the caller's listener.
 */
package com.cytato.liveui.groupclass.widget;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cytato.commonutils.Utils;
import com.cytato.livecore.model.DividerGroupInfo;
import com.cytato.liveui.R;
import com.cytato.liveui.groupclass.GroupClassRoomActivity;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 分组教室弹窗
 */

public class GroupJoinLoadingDialog {
    /**
     * Hold the last dialogs shown; each show overwrites its field, and the dismiss methods act
     * only on what these hold.
     */
    public static AlertDialog loadingDialog;
    public static AlertDialog loadingSuccessDialog;

    /**
     * Posts to the main looper, where the dialogs' views are updated.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared by both dialogs and replaced on each show. A dismiss listener removes whatever countDownTick
     * holds when it fires.
     */
    public static Runnable countDownTick;

    public static void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public static void dismissSuccessLoading() {
        if (loadingSuccessDialog != null) {
            loadingSuccessDialog.dismiss();
        }
    }

    public static void showGroupDivideLoading(GroupClassRoomActivity activity, DialogInterface.OnDismissListener listener) {
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.liveui_dialog_join_group_loading, null);
        // Not cancelable, so Back and taps outside do not close it; only the close icon or the
        // countdown dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(false);
        builder.setView(contentView);
        loadingDialog = builder.create();
        // The window size is set after show, and the new attributes are applied to the window that
        // is already shown.
        loadingDialog.show();
        WindowManager.LayoutParams params = loadingDialog.getWindow().getAttributes();
        params.width = Utils.dp2px(activity, 270);
        params.height = Utils.dp2px(activity, 185);
        loadingDialog.getWindow().setAttributes(params);
        ImageView btn = contentView.findViewById(R.id.iv_close);
        btn.setOnClickListener(v -> {
            dismissLoading();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // An AtomicInteger lets the anonymous Runnable change the count from inside run.
        AtomicInteger countDown = new AtomicInteger(30);
        countDownTick = new Runnable() {
            @Override
            public void run() {
                // Ends the tick chain once the dialog is gone or hidden.
                if (loadingDialog == null || !loadingDialog.isShowing()) {
                    return;
                }
                // Example: starting at 30, the tick 1 s after show displays 29s, the tick at 29 s
                // displays 1s, and the tick at 30 s reaches 0 and dismisses.
                int countDownValue = countDown.decrementAndGet();
                if (countDownValue == 0) {
                    dismissLoading();
                } else {
                    TextView countDownTextView = contentView.findViewById(R.id.tv_count_down);
                    // countDown.get() equals countDownValue here, because only this Runnable
                    // changes the count.
                    countDownTextView.setText(countDown.get() + "s");
                    mainHandler.postDelayed(this, 1000);
                }
            }
        };
        // Removing countDownTick here stops further ticks when the dialog is closed by the close button or by
        // the countdown.
        loadingDialog.setOnDismissListener(dialog -> {
            mainHandler.removeCallbacks(countDownTick);
            if (listener != null) {
                listener.onDismiss(dialog);
            }
        });
        // The first tick runs 1 s after show, and the layout's own countdown text stays on screen
        // until then.
        mainHandler.postDelayed(countDownTick, 1000);
    }


    /**
     * Follows the same flow as showGroupDivideLoading, with a 2-second countdown and a title built
     * from the group name; lateSituation selects the wording for a late arrival.
     */
    public static void showGroupDivideSuccess(GroupClassRoomActivity activity, boolean lateSituation, DividerGroupInfo.GroupBean groupBean, DialogInterface.OnDismissListener listener) {
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.liveui_dialog_join_group_success, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(false);
        builder.setView(contentView);
        if (lateSituation) {
            TextView titleTextView = contentView.findViewById(R.id.tv_title);
            titleTextView.setText("您已迟到\n您加入了" + groupBean.getGroup_name());
        } else {
            TextView titleTextView = contentView.findViewById(R.id.tv_title);
            titleTextView.setText("你加入了" + groupBean.getGroup_name() + "\n即将进入教室...");
        }
        loadingSuccessDialog = builder.create();
        loadingSuccessDialog.show();
        WindowManager.LayoutParams params = loadingSuccessDialog.getWindow().getAttributes();
        params.width = Utils.dp2px(activity, 270);
        params.height = Utils.dp2px(activity, 185);
        loadingSuccessDialog.getWindow().setAttributes(params);
        ImageView btn = contentView.findViewById(R.id.iv_close);
        btn.setOnClickListener(v -> {
            dismissSuccessLoading();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // With 2, the tick 1 s after show displays 1s and the tick 2 s after show dismisses the
        // dialog.
        AtomicInteger countDown = new AtomicInteger(2);
        countDownTick = new Runnable() {
            @Override
            public void run() {
                if (loadingSuccessDialog == null || !loadingSuccessDialog.isShowing()) {
                    return;
                }
                int countDownValue = countDown.decrementAndGet();
                if (countDownValue == 0) {
                    dismissSuccessLoading();
                } else {
                    TextView countDownTextView = contentView.findViewById(R.id.tv_count_down);
                    countDownTextView.setText(countDown.get() + "s");
                    mainHandler.postDelayed(this, 1000);
                }
            }
        };

        // Same cleanup as the waiting dialog: stop pending ticks, then forward to the caller's
        // listener if there is one.
        loadingSuccessDialog.setOnDismissListener(dialog -> {
            mainHandler.removeCallbacks(countDownTick);
            if (listener != null) {
                listener.onDismiss(dialog);
            }
        });
        mainHandler.postDelayed(countDownTick, 1000);
    }
}
