// Stand-in for the XPopup library: called members only.
package com.lxj.xpopup.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import java.io.File;

public class XPopupUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Caps the content's size, then runs afterApply once it is laid out. */
    public static void applyPopupSize(ViewGroup content, int maxWidth, int maxHeight, Runnable afterApply) {
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        if (lp != null && maxWidth > 0 && (lp.width < 0 || lp.width > maxWidth)) lp.width = maxWidth;
        if (lp != null && maxHeight > 0 && (lp.height < 0 || lp.height > maxHeight)) lp.height = maxHeight;
        content.setLayoutParams(lp);
        if (afterApply != null) content.post(afterApply);
    }

    /** Saves the loader's file for url into the media store; off the main thread. */
    public static void saveBmpToAlbum(Context context, XPopupImageLoader loader, Object url) {
        new Thread(() -> {
            File file = loader.getImageFile(context, url);
            Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, file.getName(), null);
        }).start();
    }

    /** Lifts the popup's content above a keyboard of this height. */
    public static void moveUpToKeyboard(int keyboardHeight, com.lxj.xpopup.core.BasePopupView pv) {
        if (pv.getPopupContentView() != null) pv.getPopupContentView().setTranslationY(-Math.max(0, keyboardHeight));
    }
}
