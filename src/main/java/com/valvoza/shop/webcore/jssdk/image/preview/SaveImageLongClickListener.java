/*
 * Runs when a read-only page is long-pressed: it shows a cancelable dialog naming the save
 * destination and wires its buttons to CancelDialogListener and SaveDialogListener, which read
 * this object's activity and imagePath.
 */
package com.valvoza.shop.webcore.jssdk.image.preview;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveImageLongClickListener implements View.OnLongClickListener {
    public final MoreImageShowActivity activity;
    public final String imagePath;

    public SaveImageLongClickListener(MoreImageShowActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public boolean onLongClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(true);
        builder.setTitle("图片保存");
        // The shown path uses the current second, but saveImage computes its own name later, so
        // the saved file may get a later timestamp.
        builder.setMessage("保存到 " + Environment.getExternalStorageDirectory()
                + "/shopSdk/image/"
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png");
        builder.setNegativeButton("取消", new CancelDialogListener(this));
        builder.setPositiveButton("保存", new SaveDialogListener(this));
        builder.show();
        // Returning true consumes the long press.
        return true;
    }
}
