/*
 * Extends the app bar's coordinator behavior so that a running fling can be halted and the nested
 * scrolling it sets off is ignored. A fling is stopped by reading the inherited fling runnable
 * through reflection and removing it from the layout, which happens on each nested-scroll start
 * and on each touch-down. A non-touch pre-scroll sets nonTouchScroll, and the next intercepted
 * touch copies it into blockNestedScroll. That flag stops pre-scroll and scroll forwarding until
 * onStopNestedScroll clears both flags. EventBus registration also follows the app bar's
 * attachment to a window.
 */
package com.valvoza.student.ui.learning.center.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import app.ext2.Event
import app.base.contract.EventBusAware
import com.valvoza.student.ui.learning.center.AppRes
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.reflect.Field

class AppBarLayoutBehaviorNew(context: Context?, attrs: AttributeSet?) :
    AppBarLayout.Behavior(context, attrs), EventBusAware {

    /**
     * Set when a nested pre-scroll arrives with the non-touch type, meaning a fling is driving the
     * scroll; it is cleared only when the nested scroll stops.
     */
    private var nonTouchScroll: Boolean = false
    private var blockNestedScroll: Boolean = false
    /**
     * When true, onStartNestedScroll skips the target id check and hands every target to the
     * parent.
     */
    private var forceScrollEnabled: Boolean = false
    /**
     * Ensures onLayoutChild adds the attach listener only once per behavior instance, not on every
     * layout pass.
     */
    private var isAttachListenerAdded: Boolean = false

    init {
        registerEventBus(this)
    }

    override fun onLayoutChild(parent: CoordinatorLayout, abl: AppBarLayout, layoutDirection: Int): Boolean {
        if (!isAttachListenerAdded) {
            isAttachListenerAdded = true
            // Attaching to a window registers this behavior with EventBus and detaching
            // unregisters it, so registration tracks the app bar's window attachment.
            abl.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    registerEventBus(this@AppBarLayoutBehaviorNew)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    unregisterEventBus(this@AppBarLayoutBehaviorNew)
                }
            })
        }
        return super.onLayoutChild(parent, abl, layoutDirection)
    }

    companion object {
        const val TAG_KEY: Int = 592273
        private const val TYPE_NON_TOUCH: Int = 1
    }

    private fun getFlingRunnableField(): Field? {
        var f: Field? = null
        try {
            // Looks the field up three superclass levels above this class and yields null if a
            // class in that chain is absent; getDeclaredField finds private fields, but only on
            // the class it is called on.
            f = AppBarLayoutBehaviorNew::class.java.superclass?.superclass?.superclass?.getDeclaredField(
                "flingRunnable"
            )
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
            f = AppBarLayoutBehaviorNew::class.java.superclass?.superclass?.superclass?.getDeclaredField(
                "flingRunnable"
            )
        }
        return f
    }

    private fun getScrollerField(): Field? {
        var f: Field? = null
        try {
            f = AppBarLayoutBehaviorNew::class.java.superclass?.superclass?.superclass?.getDeclaredField(
                "scroller"
            )
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
            f = AppBarLayoutBehaviorNew::class.java.superclass?.superclass?.superclass?.getDeclaredField(
                "scroller"
            )
        }
        return f
    }

    /**
     * Compares the event's raw screen coordinates with the view's on-screen rectangle, edges
     * included: for a view at (100, 200) sized 50 by 40, a touch at (150, 240) counts as inside.
     */
    private fun isTouchInView(view: View, event: MotionEvent): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val rawX = location[0]
        val rawY = location[1]
        return event.rawX >= rawX && event.rawX <= rawX + view.width &&
                event.rawY >= rawY && event.rawY <= rawY + view.height
    }

    private fun stopFling(layout: AppBarLayout) {
        try {
            val flingRunnableField = getFlingRunnableField()
            val scrollerField = getScrollerField()

            flingRunnableField?.isAccessible = true
            scrollerField?.isAccessible = true

            val flingRunnable = flingRunnableField?.get(this) as Runnable?
            val scroller = scrollerField?.get(this) as OverScroller?

            if (flingRunnable != null) {
                // Unposting the runnable stops further fling steps from running on the layout.
                layout.removeCallbacks(flingRunnable)
                flingRunnableField?.set(this, null)
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        if (type == TYPE_NON_TOUCH) nonTouchScroll = true
        if (!blockNestedScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        }
    }

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Every new nested scroll first cancels any fling in progress, then refuses targets with
        // the dp or qs ids unless forceScrollEnabled is set.
        stopFling(child)
        return if (forceScrollEnabled) {
            super.onStartNestedScroll(parent, child, directTargetChild, target, axes, type)
        } else if (target.id == AppRes.ViewIds.dp || target.id == AppRes.ViewIds.qs) {
            false
        } else {
            super.onStartNestedScroll(parent, child, directTargetChild, target, axes, type)
        }
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        type: Int
    ) {
        // Both flags reset after the parent handles the stop, so the next gesture starts
        // unblocked.
        super.onStopNestedScroll(coordinatorLayout, child, target, type)
        nonTouchScroll = false
        blockNestedScroll = false
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        ev: MotionEvent
    ): Boolean {
        // 当快速滚动被快速停止时，我们需要这个来阻止引发的嵌套滚动
        blockNestedScroll = nonTouchScroll
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) stopFling(child)
        // Touches are never intercepted and the parent's own intercept logic is skipped, so events
        // pass on to the children.
        return false
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        // As in onNestedPreScroll, while a touch has interrupted a fling the leftover scroll
        // deltas are dropped instead of moving the app bar.
        if (!blockNestedScroll) {
            super.onNestedScroll(
                coordinatorLayout,
                child,
                target,
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,
                type
            )
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun <T> onEventSticky(event: Event<T>?) {
    }

    override fun isEventBusEnabled(): Boolean = true
}
