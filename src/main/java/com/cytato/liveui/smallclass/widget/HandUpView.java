/*
 * A horizontal row holding a hidden tip label and a 36dp hand image that works as a press-and-hold
 * raise-hand button. Pressing the image selects it and shows the tip. If the hand is not already
 * up, the press also marks it up, tells the listener and reports it. Releasing starts a countdown
 * on mHandler that ticks once a second through the tip text, and at zero stopHandUp hides the tip,
 * deselects the image, clears the hand state and reports the cancel. releaseHandUp and destroy end
 * the hand at once, and after destroy any tick is ignored.
 */
package com.cytato.liveui.smallclass.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.cytato.commonutils.Utils;
import com.cytato.livecore.network.Reporter;
import com.cytato.liveui.R;

import androidx.annotation.Nullable;

public class HandUpView extends LinearLayout{

    public ImageView mHandUpImage;
    public TextView mHandUpTips;
    public final static int MESSAGE_UPDATE_VIEW = 100;
    /**
     * Countdown seconds used after release when setHandUpTime was left at 0.
     */
    public static final int HAND_UP_INTERVAL = 3;
    public int settingHandUpTime = 0;
    /**
     * Seconds left in the running countdown; set on release and lowered by one on each tick.
     */
    public int mHandUpDelayTime = 0;
    public HandUpListener mHandUpListener;
    public boolean isHandUp = false;
    public boolean destroy;

    public HandUpView(Context context) {
        this(context, null);
    }

    public HandUpView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandUpView(Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_UPDATE_VIEW:
                    // After destroy(), a tick that still arrives, for example one sent by a later
                    // release, stops here without touching the views or rescheduling.
                    if (destroy) {
                        return;
                    }
                    // With a count of 3, ticks show 3s, 2s and 1s one second apart, and the fourth
                    // tick, at 0, ends the hand, so it stays up about three seconds after release.
                    if (mHandUpDelayTime != 0) {
                        mHandUpTips.setText("举手中" + mHandUpDelayTime + "s");
                        mHandUpTips.setVisibility(VISIBLE);
                        mHandUpDelayTime--;
                        mHandler.sendEmptyMessageDelayed(MESSAGE_UPDATE_VIEW, 1000);

                    } else {
                        stopHandUp();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void stopHandUp() {
        mHandUpTips.setVisibility(GONE);
        mHandUpImage.setSelected(false);
        // isHandUp is reset and the listener told only when a listener is set, but the cancel
        // report is sent on every call, even if no hand was raised.
        if (mHandUpListener != null) {
            isHandUp = false;
            mHandUpListener.setHandUp(false);
        }
        Reporter.getInstance().reportCancelHandUp(getContext());
    }

    public interface HandUpListener{
        void setHandUp(boolean isHandUp);
    }

    public void destroy() {
        // Pending ticks are dropped first so none can run after the forced stop.
        mHandler.removeMessages(MESSAGE_UPDATE_VIEW);
        stopHandUp();
        destroy = true;
    }

    public void init(){
        this.setOrientation(LinearLayout.HORIZONTAL);

        mHandUpTips = new TextView(getContext());
        mHandUpTips.setTextSize(10);
        mHandUpTips.setTextColor(Color.WHITE);
        mHandUpTips.setGravity(Gravity.CENTER);
        mHandUpTips.setText("举手中");
        mHandUpTips.setBackground(this.getResources().getDrawable(R.drawable.liveui_hand_up_tips_bg));
        mHandUpTips.setPadding(Utils.dp2px(getContext(),10),0,Utils.dp2px(getContext(),10),0);
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, Utils.dp2px(getContext(),25));
        param.leftMargin = Utils.dp2px(getContext(),5);
        param.gravity = Gravity.CENTER_VERTICAL;
        // The tip is added before the image, so it sits to the image's left with a 5dp gap and is
        // vertically centred against it.
        this.addView(mHandUpTips, param);
        mHandUpTips.setVisibility(GONE);


        mHandUpImage = new HandUpImage(getContext());
        LayoutParams param2 = new LayoutParams( Utils.dp2px(getContext(),36), Utils.dp2px(getContext(),36));
        this.addView(mHandUpImage, param2);


    }

    public void releaseHandUp(){
        // Unlike destroy(), the destroy flag stays clear, so later presses still work.
        mHandler.removeMessages(MESSAGE_UPDATE_VIEW);
        stopHandUp();
    }


    public void setHandUpListener(HandUpListener listener){
        this.mHandUpListener = listener;
    }

    public void setHandUpTime(int time){
        // Read on each release, so a change takes effect from the next release; 0 selects
        // HAND_UP_INTERVAL.
        settingHandUpTime = time;
    }

    public boolean isHandUp(){
        return isHandUp;
    }

    /**
     * Inner class so its touch handling can update the outer view's tip, handler and hand state.
     */
    public class HandUpImage extends AppCompatImageView{

        public HandUpImage(Context context) {
            super(context);

            this.setImageResource(R.drawable.liveui_hand_up_image);
            super.setScaleType(ScaleType.CENTER_CROP);
            this.setLongClickable(true);

        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The base handling still runs for the pressed state, but its result is ignored;
            // returning true below keeps this view receiving the UP or CANCEL that starts the
            // countdown.
            super.onTouchEvent(event);
            int action = event.getAction();
            switch (action){
                case MotionEvent.ACTION_DOWN:
                    if (!isSelected()) {
                        setSelected(true);
                    }
                    mHandUpTips.setText("举手中");
                    mHandUpTips.setVisibility(VISIBLE);

                    // A press during a countdown freezes it; the hand stays up and, because
                    // isHandUp is still true, the listener is not called again.
                    mHandler.removeMessages(MESSAGE_UPDATE_VIEW);
                    if (!isHandUp && mHandUpListener != null) {
                        isHandUp = true;
                        mHandUpListener.setHandUp(true);
                        Reporter.getInstance().reportHandUp(getContext());
                    }

                    break;
                // A cancelled gesture, such as one taken over by a parent, still starts the
                // countdown so the hand is not left raised.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (settingHandUpTime != 0) {
                        mHandUpDelayTime = settingHandUpTime;
                    } else{
                        mHandUpDelayTime = HAND_UP_INTERVAL;
                    }

                    // The first tick runs at once, so the full count appears as soon as the finger
                    // lifts.
                    mHandler.sendEmptyMessage(MESSAGE_UPDATE_VIEW);
                    break;
            }




            return true;
        }

    }

}
