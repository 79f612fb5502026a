/*
 * Shows a confirm/cancel dialog whose cancel button counts down in seconds. Callers set the text,
 * titles, listener and countdown length before it is shown. onCreateView applies them, wires both
 * buttons to report the choice and close the dialog, and starts mRunnable on a Handler. mRunnable
 * rewrites the cancel label once a second until time reaches zero, and onDismiss removes it from
 * the Handler.
 */
package com.cytato.liveui.ui.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cytato.liveui.R;
import com.cytato.liveui.base.BaseDialogFragment;

public class PopLianMaiTimerDialog extends BaseDialogFragment {
    public String mHintText = "";
    public boolean mCancelable = true;
    public OnOkCancelSelResultListener mCallBack;
    public String mCancelTitle;
    public String mOkTitle;
    public Button cancelbutton;
    /**
     * Holds the seconds left; only mRunnable reads and decrements it.
     */
    public int time = 0;

    /**
     * The label shows the value before it is decremented. For example, time 3 gives "title(3s)",
     * "title(2s)" and "title(1s)" one second apart, and the run that finds 0 posts nothing more
     * and leaves the last label. The countdown only changes text; nothing fires when it ends.
     */
    public Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (time > 0) {
                cancelbutton.setText(mCancelTitle + "(" + time + "s)");
                time--;
                mHandler.postDelayed(this, 1000);
            } else {
                if (mHandler != null) {
                    mHandler.removeCallbacks(this);
                }

            }
        }
    };
    public Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.liveui_fragment_ok_cancel_dialog, container);
        // A transparent window background means only the layout's own background is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(mCancelable);
        TextView hitText = (TextView) view.findViewById(R.id.tv_hint_title);
        if (null != hitText) {
            hitText.setText(mHintText);
        }

        Button okbutton = (Button) view.findViewById(R.id.btn_confirm);
        if (!TextUtils.isEmpty(mOkTitle)) {
            okbutton.setText(mOkTitle);
        }
        // The button disables itself first so a second tap before dismissal cannot report the
        // choice twice. Confirm reports true and cancel reports false.
        okbutton.setOnClickListener(v -> {
            okbutton.setEnabled(false);
            if (null != mCallBack) {
                mCallBack.onOkCancelSelect(true);
            }
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        cancelbutton = (Button) view.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(mCancelTitle)) {
            cancelbutton.setText(mCancelTitle);
        }
        cancelbutton.setOnClickListener(v -> {
            cancelbutton.setEnabled(false);
            if (null != mCallBack) {
                mCallBack.onOkCancelSelect(false);
            }
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The Handler is created once, on the main thread in onCreateView, so mRunnable runs there
        // too and can touch the button. A delay of 0 shows the first label on the next loop pass.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(mRunnable, 0);

        return view;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }

    }

    public void setHitText(String hitText) {
        this.mHintText = hitText;
    }

    /**
     * Passing true makes the dialog non-cancelable, so back presses and outside taps do not close
     * it. It takes effect only if set before the view is created.
     */
    public void setModelDialog(boolean modelDialog) {
        mCancelable = !modelDialog;
    }


    public void setCancelTitle(String cancelTitle) {
        this.mCancelTitle = cancelTitle;
    }

    public void setOkTitle(String okTitle) {
        this.mOkTitle = okTitle;
    }

    public interface OnOkCancelSelResultListener {
        void onOkCancelSelect(boolean isOk);
    }

    public void setResultLister(OnOkCancelSelResultListener callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Set this before showing; a value of 0 or less keeps the plain cancel title with no
     * countdown.
     */
    public void setCountTime(int timer) {
        this.time = timer;
    }

    public void showDialog(FragmentActivity fragmentManager, String tag) {
        show(fragmentManager, tag);
        if (mHandler != null && mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
        }
    }


}
