/*
 * Handles the positive button of the save-image dialog: it passes the dialog and the image path
 * held by the long-press listener to the activity's saveImage, which dismisses the dialog and
 * copies the file, and then records the click.
 */
package com.valvoza.shop.webcore.jssdk.image.preview;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SaveDialogListener implements DialogInterface.OnClickListener {
    public final SaveImageLongClickListener listener;

    public SaveDialogListener(SaveImageLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        listener.activity.saveImage(dialog, listener.imagePath);
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}
