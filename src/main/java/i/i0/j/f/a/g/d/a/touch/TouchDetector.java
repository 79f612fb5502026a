/*
 * Turns raw MotionEvents into drag, fling and scale callbacks on a TouchListener, with create
 * choosing an implementation by SDK level and setting its listener. The classes form a chain:
 * ScaleTouchDetector first feeds each event to a ScaleGestureDetector, MultiTouchDetector then
 * picks the pointer to follow, and BasicTouchDetector measures that pointer's movement through
 * getEventX and getEventY. Each layer does its own work before calling super, so the base logic
 * reads coordinates from the pointer chosen for the same event.
 */
package i.i0.j.f.a.g.d.a.touch;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 事件分发
 */
public abstract class TouchDetector {
    public TouchListener listener;

    /**
     * The listener is assigned after construction and is called without a null check, so it must
     * be non-null before events arrive.
     */
    public static TouchDetector create(Context context, TouchListener listener) {
        int sdkVersion = Build.VERSION.SDK_INT;
        TouchDetector detector = null;

        // Below ECLAIR only single touch is used, from ECLAIR up to FROYO pointer tracking is
        // added, and FROYO and later also get pinch scaling.
        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            detector = new BasicTouchDetector(context);
        } else if (sdkVersion < Build.VERSION_CODES.FROYO) {
            detector = new MultiTouchDetector(context);
        } else {
            detector = new ScaleTouchDetector(context);
        }

        detector.listener = listener;
        return detector;
    }

    public abstract boolean isInProgress();

    public abstract boolean onTouchEvent(MotionEvent event);

    /**
     * 单点触摸事件分发
     */
    public static class BasicTouchDetector extends TouchDetector {
        /**
         * Obtained on ACTION_DOWN, then recycled and set to null on UP or CANCEL, so it is null
         * between gestures.
         */
        public VelocityTracker velocityTracker;
        public final float minFlingVelocity;
        public final float touchSlop;

        public float lastX;
        public float lastY;
        public boolean dragging;

        public BasicTouchDetector(Context context) {
            ViewConfiguration viewConfig = ViewConfiguration.get(context);
            // 最小fling速度
            minFlingVelocity = viewConfig.getScaledMinimumFlingVelocity();
            // 触摸距离
            touchSlop = viewConfig.getScaledTouchSlop();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            final int action = event.getAction();
            // Every event is reported as handled, including actions this switch ignores.
            boolean handled = true;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);

                    lastX = getEventX(event);
                    lastY = getEventY(event);
                    dragging = false;
                break;
                case MotionEvent.ACTION_UP:
                    if (dragging && velocityTracker != null) {
                        lastX = getEventX(event);
                        lastY = getEventY(event);
                        velocityTracker.addMovement(event);
                        // A unit of 1000 makes the velocities pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);

                        float velocityX = velocityTracker.getXVelocity();
                        float velocityY = velocityTracker.getYVelocity();

                        // Example: vx -300, vy 50 and a minimum of 150 give max(300, 50) = 300, a
                        // fling; the listener then gets 300 and -50, the signs flipped.
                        if (Math.max(Math.abs(velocityX), Math.abs(velocityY)) >= minFlingVelocity) {
                            // 触发fling事件
                            listener.onFling(lastX, lastY, -velocityX, -velocityY);
                        }
                    }
                    if (velocityTracker != null) {
                        // recycle
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                break;
                case MotionEvent.ACTION_CANCEL:
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                break;
                case MotionEvent.ACTION_MOVE:
                    final float x = getEventX(event);
                    final float y = getEventY(event);

                    final float dx = x - lastX;
                    final float dy = y - lastY;

                    if (!dragging) {
                        // Before dragging starts, lastX and lastY are not updated, so the distance
                        // is measured from the down position. With dx 3 and dy 4 the distance is
                        // 5, which stays below a slop of 8.
                        dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                    }

                    if (dragging) {
                        // 触发drag事件
                        listener.onDrag(dx, dy);

                        lastX = x;
                        lastY = y;
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(event);
                        }
                    }
                    break;
            }
            return handled;
        }

        @Override
        public boolean isInProgress() {
            // Neither single nor multi touch reports a gesture in progress; only the scaling
            // subclass overrides this.
            return false;
        }

        public float getEventX(MotionEvent event) {
            return event.getX();
        }

        public float getEventY(MotionEvent event) {
            return event.getY();
        }
    }

    /**
     * 多点触摸事件分发
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public static class MultiTouchDetector extends BasicTouchDetector {
        /**
         * -1 means no pointer is followed; it is set on DOWN and cleared on UP and CANCEL.
         */
        public int activePointerId = -1;
        public int activePointerIndex = 0;

        public MultiTouchDetector(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            final int action = event.getAction();

            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = event.getPointerId(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = -1;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = event.getPointerId(pointerIndex);

                    if (pointerId == activePointerId) {
                        // When the followed finger lifts, tracking moves to index 1 if index 0
                        // lifted and otherwise to index 0. lastX and lastY are reset so the next
                        // drag delta starts from the new finger.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = event.getPointerId(newPointerIndex);
                        lastX = event.getX(newPointerIndex);// 将lastX值替换为最近的pointer index的x值，避免跳动
                        lastY = event.getY(newPointerIndex);
                    }
            }

            // With no active pointer, id 0 is looked up; if the indexed read then throws,
            // getEventX and getEventY fall back to the default pointer.
            activePointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
            // The index must be set before super runs, because super reads coordinates through the
            // overridden getEventX and getEventY.
            return super.onTouchEvent(event);
        }

        @Override
        public float getEventX(MotionEvent event) {
            try {
                return event.getX(activePointerIndex);
            } catch (Exception e) {
                return event.getX();
            }
        }

        @Override
        public float getEventY(MotionEvent event) {
            try {
                return event.getY(activePointerIndex);
            } catch (Exception e) {
                return event.getY();
            }
        }
    }

    /**
     * 多点和缩放事件分发
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static class ScaleTouchDetector extends MultiTouchDetector {
        public final ScaleGestureDetector scaleDetector;
        /**
         * Returning true from onScaleBegin lets the gesture start, and returning true from onScale
         * makes each reported factor relative to the previous scale event.
         */
        public final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // 触发scale事件
                listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };

        public ScaleTouchDetector(Context context) {
            super(context);
            // The scaleListener field initializer has already run by this line, so the detector
            // gets a non-null listener.
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean isInProgress() {
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The scale detector sees every event first and its result is ignored, so drag and
            // fling handling still runs during a pinch.
            scaleDetector.onTouchEvent(event);
            return super.onTouchEvent(event);
        }
    }

    /**
     * onFling receives velocities already negated by BasicTouchDetector.
     */
    public interface TouchListener {
        void onDrag(float dx, float dy);

        void onFling(float startX, float startY, float velocityX,
                     float velocityY);

        void onScale(float scaleFactor, float focusX, float focusY);
    }
}
