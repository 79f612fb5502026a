/*
 * Builds a translucent horizontal bar of three text views (back, a weighted title filling the
 * middle, and help) and forwards their clicks to an optional listener. handleTitleVisible toggles
 * the bar. Showing it also posts a runnable that toggles it off after 5 seconds if it is still
 * visible; hiding it cancels that runnable. The listener hears each change.
 */
package com.cytato.liveui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytato.livecore.model.WcrClassJoinInfo;

/**
 * The replay's title bar: back, the class title and help. A tap on the replay shows it for 5 s or
 * hides it, and the listener hears each change.
 */
public class PlayBackClassTitleBar extends LinearLayout {

    public interface Listener {
        void onBackClick(View view);

        void onHelpClick(View view);

        void onTitleShowHidden(boolean visible);
    }

    /**
     * No-op implementation, so callers override only the callbacks they need.
     */
    public static class SimpleListener implements Listener {
        @Override
        public void onBackClick(View view) {
        }

        @Override
        public void onHelpClick(View view) {
        }

        @Override
        public void onTitleShowHidden(boolean visible) {
        }
    }

    private final TextView title;
    private Listener listener;
    /**
     * Calls handleTitleVisible only while the bar is visible, so a bar already hidden by hand is
     * not shown again by a late run.
     */
    private final Runnable autoHide = () -> {
        if (getVisibility() == VISIBLE) {
            handleTitleVisible();
        }
    };

    public PlayBackClassTitleBar(Context context) {
        this(context, null);
    }

    public PlayBackClassTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.argb(160, 0, 0, 0));
        TextView back = text("Back");
        title = text("");
        // Width 0 with weight 1 gives the title all the space left after back and help.
        title.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView help = text("Help");
        back.setOnClickListener(v -> {
            if (listener != null) listener.onBackClick(v);
        });
        help.setOnClickListener(v -> {
            if (listener != null) listener.onHelpClick(v);
        });
    }

    private TextView text(String s) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextColor(Color.WHITE);
        t.setPadding(24, 16, 24, 16);
        addView(t);
        return t;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * A null join info or class info leaves the current title in place.
     */
    public void setJoinInfo(WcrClassJoinInfo joinInfo) {
        if (joinInfo != null && joinInfo.getClassInfo() != null) {
            title.setText(joinInfo.getClassInfo().getClassTitle());
        }
    }

    public void handleTitleVisible() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            // Cancels the pending auto-hide, so that if the bar is shown again within 5 s the old
            // runnable cannot hide it early.
            removeCallbacks(autoHide);
            if (listener != null) {
                listener.onTitleShowHidden(false);
            }
        } else {
            setVisibility(VISIBLE);
            postDelayed(autoHide, 5_000);
            if (listener != null) {
                listener.onTitleShowHidden(true);
            }
        }
    }
}
