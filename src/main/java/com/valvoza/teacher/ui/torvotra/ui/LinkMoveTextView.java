/*
 * A TextView that can report only the touches that land on a clickable span, paired with a
 * LinkMovementMethod subclass that hit-tests each touch against the text layout. When the
 * TextView's super.onTouchEvent passes a touch to ClickableLinkMovement, that method maps the
 * touch to a character offset. On a span it fires onClick on up, selects the span on down, and
 * sets the view's linkClicked flag. onTouchEvent clears the flag before delegating, then returns
 * it when interceptLinkTouch is true.
 */
package com.valvoza.teacher.ui.torvotra.ui;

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

/**
 * 可点击的textview
 */
public class LinkMoveTextView extends AppCompatTextView {
    /**
     * Written by ClickableLinkMovement during super.onTouchEvent, and only true for a touch that
     * hit a span.
     */
    public boolean linkClicked;
    // 为true时只消费点击到链接上的事件，其余事件交给父控件
    public boolean interceptLinkTouch = true;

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
        // Cleared before delegating so a hit from an earlier event is never reported for this one.
        linkClicked = false;
        boolean result = super.onTouchEvent(event);
        // With interception off, the TextView's own result is returned unchanged.
        return interceptLinkTouch ? linkClicked : result;
    }

    /**
     * 自定义点击移动方法
     */
    public static class ClickableLinkMovement extends LinkMovementMethod {
        public static ClickableLinkMovement instance;

        /**
         * Creates one shared instance on the first call and returns that same instance afterwards.
         */
        public static ClickableLinkMovement getInstance() {
            if (instance == null) {
                instance = new ClickableLinkMovement();
            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();

            // Only down and up are hit-tested; move, cancel and other actions go straight to Touch
            // so the text can still scroll.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Converts view coordinates to layout coordinates, e.g. a touch at x=50 with 10px
                // total left padding and scrollX 0 becomes x=40.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-length range at off returns the spans covering that character; when
                // several overlap, only the first is used.
                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

                if (links.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        int start = buffer.getSpanStart(links[0]);
                        int end = buffer.getSpanEnd(links[0]);
                        Selection.setSelection(buffer, start, end);
                    }
                    if (widget instanceof LinkMoveTextView) {
                        ((LinkMoveTextView) widget).linkClicked = true;
                    }
                    return true;
                } else {
                    // Touches that miss every span drop the selection and still scroll, but return
                    // false so the parent may handle them.
                    Selection.removeSelection(buffer);
                    Touch.onTouchEvent(widget, buffer, event);
                    return false;
                }
            }
            return Touch.onTouchEvent(widget, buffer, event);
        }
    }
}
