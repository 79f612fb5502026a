/*
 * Builds a row of five text buttons: Undo, Redo, Pen, Colour and Size. Each click updates the
 * bar's own state first and then tells the listener, if one is set, so the bar stays in step even
 * without a listener. Undo and Redo start disabled and dimmed until the owner enables them.
 */
package com.cytato.scribble.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The doodle tool bar: back, forward, finger (pass-through) mode, colours and pen sizes. A click
 * reaches the listener; the bar keeps the chosen colour and size and the back/forward states.
 */
public class ScribbleBarLayout extends LinearLayout {

    public enum Colors {
        RED("#FF3B30"), BLUE("#2F7CF6"), BLACK("#000000"), YELLOW("#FFCC00");

        public final String value;

        Colors(String value) {
            this.value = value;
        }
    }

    public enum PenSize {
        MIN, MIDDLE, MAX
    }

    public interface ScribbleClickListener {
        void back();

        void forward();

        void onFingerClick(boolean doodleMode);

        void onColorClick(String color);

        void onBushClick(PenSize size);

        void setAuthorize();

        void refresh();
    }

    private ScribbleClickListener listener;
    private Colors color;
    private PenSize penSize = PenSize.MIDDLE;
    private boolean doodleMode = true;
    private final TextView back, forward, finger, colors, size;

    public ScribbleBarLayout(Context context) {
        this(context, null);
    }

    public ScribbleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        back = button("Undo");
        forward = button("Redo");
        finger = button("Pen");
        colors = button("Colour");
        size = button("Size");
        back.setOnClickListener(v -> {
            if (listener != null) listener.back();
        });
        forward.setOnClickListener(v -> {
            if (listener != null) listener.forward();
        });
        finger.setOnClickListener(v -> {
            // The mode starts true, so the first click switches to hand mode and passes false.
            doodleMode = !doodleMode;
            finger.setText(doodleMode ? "Pen" : "Hand");
            if (listener != null) listener.onFingerClick(doodleMode);
        });
        colors.setOnClickListener(v -> {
            // With no colour chosen this starts at RED; otherwise it takes the next colour in
            // declaration order and wraps. For example, BLACK (2) gives (2+1) % 4 = 3, which is
            // YELLOW, and YELLOW gives RED.
            Colors next = Colors.values()[color == null ? 0 : (color.ordinal() + 1) % Colors.values().length];
            setScribbleColor(next);
            if (listener != null) listener.onColorClick(next.value);
        });
        size.setOnClickListener(v -> {
            // The size cycles from MIDDLE, the starting value, to MAX, then MIN, then MIDDLE.
            PenSize next = PenSize.values()[(penSize.ordinal() + 1) % PenSize.values().length];
            setPenSize(next);
            if (listener != null) listener.onBushClick(next);
        });
        setBackEnable(false);
        setForwardEnable(false);
    }

    private TextView button(String text) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setTextColor(Color.DKGRAY);
        t.setPadding(16, 8, 16, 8);
        addView(t);
        return t;
    }

    public void setListener(ScribbleClickListener listener) {
        this.listener = listener;
    }

    /** Marks the chosen colour; null shows none chosen. */
    public void setScribbleColor(Colors color) {
        this.color = color;
        // The button text takes the chosen colour's hex value; null returns it to the default dark
        // grey.
        colors.setTextColor(color == null ? Color.DKGRAY : Color.parseColor(color.value));
    }

    public void setPenSize(PenSize penSize) {
        this.penSize = penSize;
        // Labels run from 1 to 3 by ordinal, so MAX shows Size 3.
        size.setText("Size " + (penSize.ordinal() + 1));
    }

    public void setBackEnable(boolean enable) {
        back.setEnabled(enable);
        // A disabled button is dimmed to 40% alpha as well as ignoring clicks.
        back.setAlpha(enable ? 1f : 0.4f);
    }

    public void setForwardEnable(boolean enable) {
        forward.setEnabled(enable);
        forward.setAlpha(enable ? 1f : 0.4f);
    }

    /** Hides the colour choice. */
    public void setColorGone() {
        colors.setVisibility(GONE);
    }
}
