/*
 * A hand-raise control for the group classroom, laid out as a horizontal row with a tips label and
 * a 36dp image. A tap on the inner HandUpImage flips isHandUp, reports to Reporter and notifies
 * the HandUpListener. Raising the hand starts a countdown on mHandler, which posts
 * MESSAGE_UPDATE_VIEW once a second and shows the seconds left; when the count reaches zero,
 * stopHandUp lowers the hand. setCanClick(false), release and destroy cancel any pending tick, and
 * after destroy any tick that still arrives is ignored.
 */
package com.cytato.liveui.groupclass.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.cytato.commonutils.Utils;
import com.cytato.livecore.network.Reporter;
import com.cytato.liveui.R;

/**
 * 分组教室的举手
 */

public class GroupHandUpView extends LinearLayout {
    public static final int MESSAGE_UPDATE_VIEW = 100;
    /**
     * Default countdown length in seconds, used when settingHandUpTime is 0.
     */
    public static final int HAND_UP_INTERVAL = 60;


    // 为0时使用HAND_UP_INTERVAL
    public int settingHandUpTime = 0;
    /**
     * Seconds left in the current raise; ACTION_UP sets it and each tick decrements it.
     */
    public int mHandUpDelayTime = 0;
    public ImageView mHandUpImage;
    /**
     * Changes only when mHandUpListener is set, because both the toggle on ACTION_UP and the reset
     * in stopHandUp sit inside a null check on it.
     */
    public boolean isHandUp = false;
    public HandUpListener mHandUpListener;
    public TextView mHandUpTips;
    /**
     * 是否可以被点击到
     */
    public boolean isCanClick = true;
    /**
     * Set by destroy; makes handleMessage drop any tick that arrives later.
     */
    public boolean destroy;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so ticks run
     * on that thread.
     */
    @SuppressLint("HandlerLeak") public Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_UPDATE_VIEW) {
                if (destroy) {
                    return;
                }
                // Example: with a 60 s interval the label shows 60s, 59s and so on down to 1s, and
                // the next tick finds 0 and calls stopHandUp, about 60 s after the press is
                // released.
                if (mHandUpDelayTime != 0) {
                    mHandUpTips.setText("举手中" + mHandUpDelayTime + "s");
                    mHandUpTips.setVisibility(View.VISIBLE);
                    mHandUpDelayTime--;
                    mHandler.sendEmptyMessageDelayed(MESSAGE_UPDATE_VIEW, 1000);
                } else {
                    stopHandUp();
                }
            }
        }
    };

    public GroupHandUpView(Context context) {
        this(context, null);
    }

    public GroupHandUpView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupHandUpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Unlike release, this also sets destroy so that late ticks are ignored; stopHandUp reports a
     * cancel to Reporter even if no hand was raised.
     */
    public void destroy() {
        mHandler.removeMessages(MESSAGE_UPDATE_VIEW);
        stopHandUp();
        destroy = true;
    }

    /**
     * Builds the children in code: the tips label first, hidden until a raise, then the hand
     * image, so the label sits to the left of the image.
     */
    public void init() {
        this.setOrientation(HORIZONTAL);
        mHandUpTips = new TextView(getContext());
        mHandUpTips.setTextSize(10);
        mHandUpTips.setTextColor(Color.WHITE);
        mHandUpTips.setGravity(Gravity.CENTER);
        mHandUpTips.setText("举手中");
        mHandUpTips.setBackground(getResources().getDrawable(R.drawable.liveui_hand_up_tips_bg));
        mHandUpTips.setPadding(Utils.dp2px(getContext(), 10), 0,
                Utils.dp2px(getContext(), 10), 0);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, Utils.dp2px(getContext(), 25));
        layoutParams.leftMargin = Utils.dp2px(getContext(), 5);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        addView(mHandUpTips, layoutParams);
        mHandUpTips.setVisibility(View.GONE);
        mHandUpImage = new HandUpImage(getContext());
        LayoutParams layoutParams1 = new LayoutParams(
                Utils.dp2px(getContext(), 36), Utils.dp2px(getContext(), 36));
        addView(mHandUpImage, layoutParams1);
    }

    public boolean isHandUp() {
        return isHandUp;
    }

    public void release() {
        mHandler.removeMessages(MESSAGE_UPDATE_VIEW);
        stopHandUp();
    }

    /**
     * Turning clicks off cancels the countdown and clears state and visuals directly, without
     * notifying the listener or Reporter.
     */
    public void setCanClick(boolean canClick) {
        this.isCanClick = canClick;
        if (!isCanClick) {
            mHandler.removeMessages(MESSAGE_UPDATE_VIEW);
            isHandUp = false;
            mHandUpTips.setVisibility(View.GONE);
            mHandUpImage.setSelected(false);
        }
    }

    public void setHandUpListener(HandUpListener handUpListener) {
        this.mHandUpListener = handUpListener;
    }

    public void setHandUpTime(int settingHandUpTime) {
        this.settingHandUpTime = settingHandUpTime;
    }

    /**
     * Hides the label and deselects the image, clears isHandUp and sends false to the listener if
     * one is set, and reports a cancel in every case.
     */
    private void stopHandUp() {
        mHandUpTips.setVisibility(View.GONE);
        mHandUpImage.setSelected(false);
        if (mHandUpListener != null) {
            isHandUp = false;
            mHandUpListener.setHandUp(false);
        }
        Reporter.getInstance().reportCancelHandUp(getContext());
    }

    public interface HandUpListener {
        void setHandUp(boolean isHandUp);
    }

    /**
     * An inner class so that its touch handling can read and write the enclosing view's state and
     * handler.
     */
    public class HandUpImage extends AppCompatImageView {
        public HandUpImage(Context context) {
            super(context);
            setImageResource(R.drawable.liveui_hand_up_image);
            setScaleType(ImageView.ScaleType.CENTER_CROP);
            setLongClickable(true);
        }

        /**
         * super runs first so that long-click handling still sees every event. Its return value is
         * ignored and the event is always consumed, even when clicks are disabled.
         */
        @Override public boolean onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            if (!isCanClick) {
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A press stops any running countdown; ACTION_UP restarts it only when the
                    // press raises the hand.
                    mHandler.removeMessages(MESSAGE_UPDATE_VIEW);
                    // The press shows the opposite of the current state at once, before the toggle
                    // on ACTION_UP.
                    if (isHandUp) {
                        mHandUpTips.setVisibility(View.GONE);
                        mHandUpImage.setSelected(false);
                        Reporter.getInstance().reportCancelHandUp(GroupHandUpView.this.getContext());
                    } else {
                        mHandUpTips.setText("举手中");
                        mHandUpTips.setVisibility(View.VISIBLE);
                        mHandUpImage.setSelected(true);
                        Reporter.getInstance().reportHandUp(getContext());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    // The countdown length is reset on every release, including one that lowers
                    // the hand.
                    if (settingHandUpTime != 0) {
                        mHandUpDelayTime = settingHandUpTime;
                    } else {
                        mHandUpDelayTime = HAND_UP_INTERVAL;
                    }
                    // Checked before the toggle below, so the countdown starts only when this
                    // press raises the hand.
                    if (!isHandUp) {
                        mHandler.sendEmptyMessage(MESSAGE_UPDATE_VIEW);
                    }
                    if (mHandUpListener != null) {
                        isHandUp = !isHandUp;
                        mHandUpListener.setHandUp(isHandUp);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled press undoes what ACTION_DOWN showed and reported.
                    if (isHandUp) {
                        mHandUpImage.setSelected(true);
                        Reporter.getInstance().reportHandUp(getContext());
                        mHandler.sendEmptyMessage(MESSAGE_UPDATE_VIEW);
                    } else {
                        mHandUpTips.setVisibility(View.GONE);
                        mHandUpImage.setSelected(false);
                        Reporter.getInstance().reportCancelHandUp(GroupHandUpView.this.getContext());
                    }
                    break;

            }
            return true;
        }
    }
}
