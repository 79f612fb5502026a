/*
 * A ConstraintLayout that lets an outside touch listener observe each event passing through
 * onInterceptTouchEvent while interceptTouch is true. It never changes which view gets the events,
 * because the default intercept decision is returned in both cases. ClassTitleBar sets the flag
 * through setParentInterceptTouch.
 */
package com.cytato.liveui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class CustomConstraintLayout extends ConstraintLayout {

    public boolean interceptTouch = true;

    public CustomConstraintLayout(Context context) {
        super(context);
    }

    public CustomConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    public View.OnTouchListener listener;

    @Override
    public void setOnTouchListener(View.OnTouchListener listener) {
        // The listener is kept here and not passed to super, so it sees events only in
        // onInterceptTouchEvent, not through the view's normal touch dispatch. Its return value is
        // ignored.
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptTouch) {
            if (listener != null) {
                listener.onTouch(this, ev);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
