/*
 * A ConstraintLayout that claims every touch event for itself while interceptTouch is set, so no
 * events reach its children, and falls back to the default behavior when the flag is clear. The
 * flag starts false.
 */
package com.cytato.liveui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class CustomTouchConstraintLayout extends ConstraintLayout {

    public boolean interceptTouch;

    public CustomTouchConstraintLayout(Context context) {
        super(context);
    }

    public CustomTouchConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTouchConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInterceptTouch(boolean interceptTouch) {
        this.interceptTouch = interceptTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptTouch) {
            // Returning true sends the rest of the gesture to this layout's own onTouchEvent and
            // cancels it for the child that had it.
            return true;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
}
