/*
 * Turns a finger lift over a TextView's left or right compound drawable into a callback. The
 * constructor installs touchListener on the view. On each lift the listener reads the current
 * drawables, tests the left one first, and calls at most one callback method.
 */
package app.purchase.ui;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class DrawableTouchHandler {
    /**
     * Indexes into getCompoundDrawables, whose array is ordered left, top, right, bottom.
     */
    public final int LEFT_DRAWABLE_INDEX = 0;
    public final int RIGHT_DRAWABLE_INDEX = 2;

    public TextView textView;
    public DrawableClickCallback callback;

    public DrawableTouchHandler(TextView textView, DrawableClickCallback callback) {
        this.textView = textView;
        // touchListener is a field initializer, so it is already set by the time the constructor
        // body runs.
        textView.setOnTouchListener(touchListener);
        this.callback = callback;
    }

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && callback != null) {
                Drawable leftDrawable = textView.getCompoundDrawables()[LEFT_DRAWABLE_INDEX];   //左侧的drawable
                if (leftDrawable != null && event.getX() <= leftDrawable.getBounds().width()) {
                    callback.onLeftDrawableClick(view, leftDrawable);
                    return true;
                }
                Drawable rightDrawable = textView.getCompoundDrawables()[RIGHT_DRAWABLE_INDEX];   //右侧的drawable
                // The hit zone is the rightmost strip as wide as the drawable: a 300 px view with
                // a 40 px drawable fires for x of 260 or more.
                if (rightDrawable != null && event.getX() >= (textView.getWidth() - rightDrawable.getBounds().width())) {
                    callback.onRightDrawableClick(view, rightDrawable);
                }
            }

            // Returns true for every event, so the listener consumes all touches whether or not a
            // drawable was hit.
            return true;
        }
    };

    public interface DrawableClickCallback {
        void onRightDrawableClick(View view, Drawable rightDrawable);

        void onLeftDrawableClick(View view, Drawable leftDrawable);
    }
}
