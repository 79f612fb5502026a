/*
 * Shows a hint with confirm and cancel buttons, reports the choice as a boolean to
 * OnOkCancelSelResultListener, and then closes itself. Text, button titles, cancelability and the
 * listener are plain fields read once in onCreateView, so they must be set before the dialog is
 * shown.
 */
package com.cytato.liveui.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cytato.liveui.R;
import com.cytato.liveui.base.BaseDialogFragment;

import androidx.fragment.app.FragmentManager;

public class PopOkCancelFragmentDialog extends BaseDialogFragment{
    public String mHintText="";
    public boolean mCancelable=true;
    public OnOkCancelSelResultListener mCallBack;
    public String mCancelTitle;
    public String mOkTitle;
    public Button cancelbutton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.liveui_fragment_ok_cancel_dialog, container);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // After setModelDialog(true), mCancelable is false, which stops back presses and outside
        // taps from closing the dialog.
        setCancelable(mCancelable);
        TextView  hitText=(TextView)view.findViewById(R.id.tv_hint_title);
        if (null!=hitText){
            hitText.setText(mHintText);
        }

        Button okbutton=(Button) view.findViewById(R.id.btn_confirm);
        // An empty or null title keeps the layout's default button text.
        if (!TextUtils.isEmpty(mOkTitle)) {
            okbutton.setText(mOkTitle);
        }
        // Disabling the button before reporting means a quick second tap cannot call the listener
        // twice. dismissAllowingStateLoss lets the dialog close even after its state has been
        // saved.
        okbutton.setOnClickListener(v -> {
            okbutton.setEnabled(false);
            if (null!=mCallBack){
                mCallBack.onOkCancelSelect(true);
            }
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        cancelbutton=(Button) view.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(mCancelTitle)) {
            cancelbutton.setText(mCancelTitle);
        }
        cancelbutton.setOnClickListener(v -> {
            cancelbutton.setEnabled(false);
            if (null!=mCallBack){
                mCallBack.onOkCancelSelect(false);
            }
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        return view;
    }


    public void setHitText(String hitText) {
        this.mHintText = hitText;
    }

    public void setModelDialog(boolean modelDialog){
        mCancelable=!modelDialog;
    }


    public void setCancelTitle(String cancelTitle) {
        this.mCancelTitle = cancelTitle;
    }

    public void setOkTitle(String okTitle) {
        this.mOkTitle = okTitle;
    }

    public interface OnOkCancelSelResultListener{
        void onOkCancelSelect(boolean isOk);
    }

    public void setResultLister(OnOkCancelSelResultListener callBack){
        this.mCallBack=callBack;
    }

    /**
     * Shows the dialog with the fixed tag "pop".
     */
    public void show(FragmentManager fragmentManager) {
        show(fragmentManager,"pop");

    }



}
