package com.valvoza.shop.webcore.jssdk.image.preview.widget.photoview.listener;

import android.view.View;

public interface PhotoTapListener {
    /**
     * x, y: the tap's position within the view, 0..1
     */
    void onPhotoTap(View view, float x, float y);
}
