/*
 * Keeps strokes in two maps keyed by the current page key "docId#pageIndex": one for drawn strokes
 * and one for redo, with each page's list created on first use. A stroke is started, extended and
 * finished by the drawActionDown/Move/Up sequence, called from onTouchEvent for finger input or
 * directly by callers. Color and width are fixed when a stroke starts. back and forward move the
 * last stroke between the two lists, and every change repaints and tells the listener whether each
 * list is non-empty.
 */
package com.cytato.scribble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The doodle layer over a document page: strokes drawn by finger (when authorized and touch is on)
 * or by the smart pen, kept per page with undo (back) and redo (forward).
 */
public class ScribbleView extends View {

    public interface BackOrForwardIsEnable {
        void isBackEnable(boolean backEnable);

        void isForwardEnable(boolean forwardEnable);
    }

    /**
     * Color and width are copied at stroke start, so later setPaintColor or setPaintSize calls
     * leave earlier strokes unchanged.
     */
    private static class Stroke {
        final Path path = new Path();
        final int color;
        final float width;

        Stroke(int color, float width) {
            this.color = color;
            this.width = width;
        }
    }

    private final Map<String, List<Stroke>> pages = new HashMap<>();
    private final Map<String, List<Stroke>> undone = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Key of the shown page; strokes drawn before any showPage call are kept under this key.
     */
    private String page = "0#0";
    private Stroke current;
    private int paintColor = Color.RED;
    private float paintSize = 5;
    private boolean authorize;
    private boolean touchEnable = true;
    private boolean drawAction = true;
    private boolean touching;
    private BackOrForwardIsEnable backForwardListener;

    public ScribbleView(Context context) {
        this(context, null);
    }

    public ScribbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Shows the strokes of a document page. */
    public void showPage(String docId, int pageIndex) {
        page = docId + "#" + pageIndex;
        // Dropping the open stroke stops later move events from extending it; its path stays on
        // the page where it was drawn.
        current = null;
        notifyBackForward();
        invalidate();
    }

    public void setPaintColor(String color) {
        try {
            // An unparseable or null color is ignored and the previous color stays.
            paintColor = Color.parseColor(color);
        } catch (IllegalArgumentException | NullPointerException ignored) {
        }
    }

    public void setPaintSize(int size) {
        paintSize = size;
    }

    public boolean isAuthorize() {
        return authorize;
    }

    public void setAuthorize(boolean authorize) {
        this.authorize = authorize;
    }

    public void setTouchEnable(boolean enable) {
        touchEnable = enable;
    }

    /** Whether a finger is drawing now. */
    public boolean isTouching() {
        return touching;
    }

    /** true: touches draw; false: touches pass through. */
    public void drawAction(boolean draw) {
        drawAction = draw;
    }

    public void setBackForwardListener(BackOrForwardIsEnable listener) {
        backForwardListener = listener;
    }

    public void back() {
        List<Stroke> strokes = strokes(pages);
        if (!strokes.isEmpty()) {
            // Undo is last in, first out: with strokes A, B and C, back moves C to the redo list,
            // and forward puts it back after B.
            strokes(undone).add(strokes.remove(strokes.size() - 1));
            notifyBackForward();
            invalidate();
        }
    }

    public void forward() {
        List<Stroke> redo = strokes(undone);
        if (!redo.isEmpty()) {
            strokes(pages).add(redo.remove(redo.size() - 1));
            notifyBackForward();
            invalidate();
        }
    }

    public void clear() {
        strokes(pages).clear();
        strokes(undone).clear();
        notifyBackForward();
        invalidate();
    }

    public void drawActionDown(float x, float y, boolean byFinger) {
        current = new Stroke(paintColor, paintSize);
        current.path.moveTo(x, y);
        strokes(pages).add(current);
        // A new stroke clears the redo list, so forward cannot reapply strokes undone before it.
        strokes(undone).clear();
        notifyBackForward();
        invalidate();
    }

    public void drawActionMove(float x, float y, boolean byFinger) {
        if (current != null) {
            current.path.lineTo(x, y);
            invalidate();
        }
    }

    public void drawActionUp(float x, float y, boolean byFinger) {
        if (current != null) {
            current.path.lineTo(x, y);
            current = null;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch reach the views beneath while drawing is not allowed.
        if (!authorize || !touchEnable || !drawAction) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                drawActionDown(event.getX(), event.getY(), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                drawActionMove(event.getX(), event.getY(), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                drawActionUp(event.getX(), event.getY(), true);
                return true;
            // Other actions, such as a second pointer going down, are consumed without drawing.
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke s : strokes(pages)) {
            // The single paint is reset for each stroke because strokes differ in color and width.
            paint.setColor(s.color);
            paint.setStrokeWidth(s.width);
            canvas.drawPath(s.path, paint);
        }
    }

    /**
     * Creates and stores an empty list for the current page on first use, so callers never get
     * null.
     */
    private List<Stroke> strokes(Map<String, List<Stroke>> map) {
        List<Stroke> list = map.get(page);
        if (list == null) {
            list = new ArrayList<>();
            map.put(page, list);
        }
        return list;
    }

    private void notifyBackForward() {
        if (backForwardListener != null) {
            backForwardListener.isBackEnable(!strokes(pages).isEmpty());
            backForwardListener.isForwardEnable(!strokes(undone).isEmpty());
        }
    }
}
