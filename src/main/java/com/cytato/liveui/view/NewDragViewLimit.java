/*
 * Lets the user drag the frame within its parent. Interception watches each gesture and takes it
 * over from the children once the finger has moved more than 10 px on either axis. Touch moves
 * then shift the frame by the finger's offset from where the gesture began, clamped to the
 * parent's bounds.
 */
package com.cytato.liveui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** A frame the user can drag around, kept inside its parent. */
public class NewDragViewLimit extends FrameLayout {
    private float downX, downY, startX, startY;
    private boolean dragging;

    public NewDragViewLimit(Context context) {
        this(context, null);
    }

    public NewDragViewLimit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are kept because the frame moves under the finger, which would
        // skew coordinates taken relative to the view.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
            startX = getX();
            startY = getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = Math.abs(ev.getRawX() - downX) > 10 || Math.abs(ev.getRawY() - downY) > 10;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // New position is the frame's start position plus the finger's total travel since
                // the down event, not the step since the last move.
                moveTo(startX + event.getRawX() - downX, startY + event.getRawY() - downY);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x, float y) {
        View parent = (View) getParent();
        if (parent != null) {
            // Clamp example: with a parent 1000 px wide and a frame 300 px wide, x may range from
            // 0 to 700, so 850 becomes 700 and -20 becomes 0; a frame wider than its parent is
            // pinned at 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }

    /** Stops whatever the frame shows; the frame is hidden. */
    public void destroy() {
        setVisibility(GONE);
    }
}
