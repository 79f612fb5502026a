/*
 * Handles the negative button of the save-image dialog built by SaveImageLongClickListener: it
 * closes the dialog without saving anything, then reports the click to the Sensors Data tracker.
 */
package com.valvoza.shop.webcore.jssdk.image.preview;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public final SaveImageLongClickListener listener;

    public CancelDialogListener(SaveImageLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
