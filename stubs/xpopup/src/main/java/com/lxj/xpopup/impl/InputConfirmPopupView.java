// Stand-in for the XPopup library: called members only.
package com.lxj.xpopup.impl;

import android.content.Context;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class InputConfirmPopupView extends ConfirmPopupView {
    OnInputConfirmListener inputConfirmListener;

    public InputConfirmPopupView(Context context) {
        super(context, true);
    }

    public void setInputConfirmListener(OnInputConfirmListener listener) {
        inputConfirmListener = listener;
    }

    @Override
    protected void onConfirmClick() {
        if (inputConfirmListener != null) inputConfirmListener.onConfirm(inputView.getText().toString());
    }
}
