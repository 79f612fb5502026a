/*
 * ScrollView that takes over a gesture only when a move step is more vertical than horizontal, so
 * mostly horizontal drags keep going to its children.
 */
package com.valvoza.student.ui.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class FScrollView extends ScrollView {

    private float lastX = 0;
    private float lastY = 0;

    public FScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        boolean scroll = true;

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:{
                // The base class still sees the down event so it can start tracking the gesture,
                // but false is returned so children receive it.
                super.onInterceptTouchEvent(ev);
                scroll = false;
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                float dx = x- lastX;
                float dy = y- lastY;
                // dx and dy are deltas from the previous event, not from the down; for example dx
                // 3 and dy 8 intercept, while equal values do not.
                if (Math.abs(dx)< Math.abs(dy)) {
                    scroll = true;
                } else {
                    scroll = false;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            default:
                scroll = false;
                break;
        }

        lastX = x;
        lastY = y;

        return scroll;
    }
}
