/*
 * Shows a single-button tip dialog with the text from setHitText. Pressing the button notifies the
 * optional listener and then closes the dialog. The text is read once when the view is created, so
 * it must be set before showing.
 */
package com.cytato.liveui.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.cytato.liveui.R;
import com.cytato.liveui.base.BaseDialogFragment;

public class PopTipFragmentDialog extends BaseDialogFragment {
    public String mHintText;
    public OnUserClickListener callBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.liveui_fragment_tip_dialog, container);
        TextView  hitText=(TextView)view.findViewById(R.id.hit_text);
        if (null!=hitText){
            hitText.setText(mHintText);
        }

        Button confirmButton=(Button)view.findViewById(R.id.btn_confirm);
        // The listener is called before the dialog is dismissed and is skipped when none was set.
        confirmButton.setOnClickListener(v->{
                if (null!=callBack){
                    callBack.onUserClickTipButton();
                }
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        return view;
    }


    public void setHitText(String hitText) {
        this.mHintText = hitText;
    }


    public interface OnUserClickListener {
        void onUserClickTipButton();
    }

    public void setConfirmListener(OnUserClickListener listener) {
        this.callBack = listener;
    }


}
