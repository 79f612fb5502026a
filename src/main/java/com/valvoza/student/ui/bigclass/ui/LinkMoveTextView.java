/*
 * Lets a TextView handle taps on ClickableSpan links while leaving other touches to its parent.
 * LinkClickMovementMethod, when installed as the view's movement method, maps each down or up
 * event to a character offset, highlights or clicks the span found there and sets the view's
 * linkClicked flag. onTouchEvent clears that flag, delegates to the superclass and, with
 * consumeLinkTouch set, reports the event as handled only if the flag came back true.
 */
package com.valvoza.student.ui.bigclass.ui;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class LinkMoveTextView extends AppCompatTextView {

    /**
     * When true, a down event that misses every link returns false, so the parent receives that
     * gesture instead.
     */
    public boolean consumeLinkTouch = true;

    public boolean linkClicked;

    public LinkMoveTextView(Context context) {
        super(context);
    }

    public LinkMoveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkMoveTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cleared first so that a link hit from an earlier event cannot decide this event's
        // result.
        linkClicked = false;
        boolean res = super.onTouchEvent(event);
        // consumeLinkTouch 为 true 时，只有 link 被点击才消费事件
        return consumeLinkTouch ? linkClicked : res;
    }

    public static class LinkClickMovementMethod extends LinkMovementMethod {

        public static LinkClickMovementMethod instance;

        /**
         * Created on the first call and shared by every later caller.
         */
        public static LinkClickMovementMethod obtain() {
            if (instance == null) {
                instance = new LinkClickMovementMethod();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            boolean flag;

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to layout coordinates: a touch at x 50 with total left
                // padding 10 and scrollX 20 maps to x 60.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-width range matches only spans covering the touched offset, and just the
                // first match is used.
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        // Down only selects the link text to show it as pressed; the click itself
                        // waits for the up event.
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]));
                    }
                    if (widget instanceof LinkMoveTextView) {
                        // 如果 link 被点击了，标记一下
                        ((LinkMoveTextView) widget).linkClicked = true;
                    }
                    flag = true;
                } else {
                    Selection.removeSelection(buffer);
                    // 其他情况将触摸事件交由 Touch 处理
                    Touch.onTouchEvent(widget, buffer, event);
                    // Touch still sees the event, but a miss is never reported as handled.
                    flag = false;
                }
            } else {
                flag = Touch.onTouchEvent(widget, buffer, event);
            }

            return flag;
        }

    }
}
