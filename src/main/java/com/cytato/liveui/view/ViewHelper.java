/*
 * Controls outline clipping on a view: one overload switches clipping off, the other rounds the
 * outline to a corner radius and overlays a matching stroke.
 */
package com.cytato.liveui.view;

import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Rounds a view's outline and draws its stroke. */
public class ViewHelper {

    public static void setViewOutline(View view, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        view.setClipToOutline(false);
    }

    public static void setViewOutline(View view, int cornerRadius, int strokeColor) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Sized from the view at each outline query, so the rounding follows later
                // resizes.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), cornerRadius);
            }
        });
        view.setClipToOutline(true);
        GradientDrawable stroke = new GradientDrawable();
        stroke.setCornerRadius(cornerRadius);
        stroke.setStroke(2, strokeColor);
        // The 2 px stroke is set as the foreground with the same radius, so it is drawn above the
        // clipped content.
        view.setForeground(stroke);
    }
}
