// Stand-in for the XPopup library: called members only.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The drag container of a popup; here it opens and closes at once, with no gesture. */
public class SmartDragLayout extends FrameLayout {
    private OnCloseListener listener;

    public SmartDragLayout(Context context) {
        this(context, null);
    }

    public SmartDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open() {
        if (listener != null) listener.onOpen();
    }

    public void close() {
        if (listener != null) listener.onClose();
    }

    public void enableDrag(boolean enableDrag) {
    }

    public void dismissOnTouchOutside(boolean dismissOnTouchOutside) {
    }

    public void isThreeDrag(boolean isThreeDrag) {
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
    }

    public interface OnCloseListener {
        void onClose();

        void onOpen();
    }
}
