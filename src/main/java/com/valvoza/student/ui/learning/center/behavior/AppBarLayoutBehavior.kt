/*
 * Customizes how an AppBarLayout reacts to touches and nested scrolls inside a CoordinatorLayout.
 * Touch interception goes to the base behavior only when the finger lands on a few named child
 * views, and nested scrolls from two named targets are refused. While a non-touch nested scroll
 * runs, isFlinging is raised. The next intercepted touch copies it into shouldBlockNestedScroll,
 * and both nested-scroll callbacks then skip the base behavior until onStopNestedScroll clears the
 * two flags. Any fling the base behavior has posted is cancelled through reflection on each
 * ACTION_DOWN and each nested-scroll start, and the instance stays registered with an event bus
 * while its app bar is attached.
 */
package com.valvoza.student.ui.learning.center.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.base.contract.EventBusAware
import app.ext2.Event
import com.google.android.material.appbar.AppBarLayout
import com.valvoza.student.ui.learning.center.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.reflect.Field

class AppBarLayoutBehavior(context: Context?, attrs: AttributeSet?) :
    AppBarLayout.Behavior(context, attrs), EventBusAware {

    /**
     * Set once a TYPE_NON_TOUCH pre-scroll arrives, and cleared only in onStopNestedScroll.
     */
    private var isFlinging: Boolean = false
    /**
     * A snapshot of isFlinging taken on every intercepted touch event; while true, onNestedScroll
     * and onNestedPreScroll do not reach the base behavior.
     */
    private var shouldBlockNestedScroll: Boolean = false
    /**
     * When true, onStartNestedScroll accepts every target the base behavior accepts, rv_data and
     * srl_calendar included.
     */
    private var isEmpty: Boolean = false
    /**
     * Guards onLayoutChild so that only one attach listener is added, even though layout runs many
     * times.
     */
    private var isAttachListenerAdded: Boolean = false

    init {
        // Registers at construction, before any layout; the attach listener added later registers
        // again on each attach and unregisters on each detach.
        registerEventBus(this)
    }

    override fun onLayoutChild(parent: CoordinatorLayout, abl: AppBarLayout, layoutDirection: Int): Boolean {
        if (!isAttachListenerAdded) {
            isAttachListenerAdded = true
            abl.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    registerEventBus(this@AppBarLayoutBehavior)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    unregisterEventBus(this@AppBarLayoutBehavior)
                }
            })
        }
        return super.onLayoutChild(parent, abl, layoutDirection)
    }

    companion object {
        const val KEY_SEED = 592273
        /**
         * Compared with the type argument of onNestedPreScroll, where 1 marks a scroll that is not
         * driven by a finger.
         */
        const val TYPE_NON_TOUCH = 1
    }

    private fun getFlingRunnableField(): Field? {
        // Walks from the direct superclass two more levels up and looks the field up there, since
        // getDeclaredField only sees fields declared by that exact class.
        var superField = AppBarLayoutBehavior::class.java.superclass
        var flingRunnableField: Field? = null;
        try {
            flingRunnableField = superField?.superclass?.superclass?.getDeclaredField("flingRunnable")
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
            flingRunnableField = superField?.superclass?.superclass?.getDeclaredField("flingRunnable")
        }
        return flingRunnableField
    }

    private fun getScrollerField(): Field? {
        // Uses the same three-level lookup as getFlingRunnableField, for the field named scroller.
        var superField = AppBarLayoutBehavior::class.java.superclass
        var scrollerField: Field? = null;
        try {
            scrollerField = superField?.superclass?.superclass?.getDeclaredField("scroller")
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
            scrollerField = superField?.superclass?.superclass?.getDeclaredField("scroller")
        }
        return scrollerField
    }

    /**
     * 判断触摸事件是否在视图范围内
     * @param view 要检测的视图
     * @param event 触摸事件
     * @return 如果触摸点在视图范围内，返回true；否则返回false
     */
    private fun inRangeOfView(view: View, event: MotionEvent): Boolean {
        //视图在屏幕上的位置
        val location = IntArray(2)

        //获取视图在屏幕上的坐标
        view.getLocationOnScreen(location)

        //保存左上角坐标
        val vX = location[0]
        val vY = location[1]

        //获取右下角坐标
        val rX = vX + view.width
        // Bounds are inclusive: a view at screen (100, 200) sized 50 by 30 gives rX = 150 and rY =
        // 230, so a touch at rawX 150 counts as inside and one at 151 as outside.
        val rY = vY + view.height

        //判断触摸点是否在视图范围内，返回结果
        return !(event.rawX < vX || event.rawX > rX || event.rawY < vY || event.rawY > rY)
    }

    /**
     * 停止appbarLayout惯性滚动
     * @param layout appbarLayout
     */
    private fun stopAppbarLayoutFling(layout: AppBarLayout) {
        try {
            val flingRunnableField = getFlingRunnableField()
            val scrollerField = getScrollerField()
            // The fields belong to an ancestor class, so access is opened before get and set are
            // called on this instance.
            flingRunnableField?.isAccessible = true
            scrollerField?.isAccessible = true
            val flingRunnable = flingRunnableField?.get(this) as Runnable?
            val scroller = scrollerField?.get(this) as OverScroller?
            if (flingRunnable != null) {
                // Removing the posted runnable stops its next scheduled step, and nulling the
                // field drops the behavior's reference to it.
                layout.removeCallbacks(flingRunnable)
                flingRunnableField?.set(this, null)
            }
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    /**
     * 主要是对触摸事件的处理
     * @param parent coordinatorLayout
     * @param child appbarLayout
     * @param ev 触摸事件
     * @return 如果事件被拦截，返回true；否则返回false
     */
    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        ev: MotionEvent
    ): Boolean {
        // This is copied on every event, so a fling seen before this touch keeps nested scrolling
        // blocked until onStopNestedScroll.
        shouldBlockNestedScroll = isFlinging
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // Each new gesture first cancels any fling the base behavior still has running.
            stopAppbarLayoutFling(child)
        }
        // Expects fl_top and calendar_view to exist inside the app bar; a touch on either lets the
        // base behavior decide whether to intercept.
        return if (inRangeOfView(child.findViewById<View>(R.id.fl_top), ev) || inRangeOfView(child.findViewById<View>(R.id.calendar_view), ev)) {
            super.onInterceptTouchEvent(parent, child, ev)
        } else {
            // Touches outside these four views and the two above are never intercepted by this
            // behavior.
            if (inRangeOfView(child.findViewById<View>(R.id.v1), ev) || inRangeOfView(child.findViewById<View>(R.id.v2), ev)  || inRangeOfView(child.findViewById<View>(R.id.v3), ev) || inRangeOfView(child.findViewById<View>(R.id.v4), ev)) {
                super.onInterceptTouchEvent(parent, child, ev)
            } else {
                false
            }
        }
    }

    override fun registerEventBus(subscriber: Any) {
        super<EventBusAware>.registerEventBus(subscriber)
    }

    override fun unregisterEventBus(subscriber: Any) {
        super<EventBusAware>.unregisterEventBus(subscriber)
    }

    override fun isEventBusEnabled(): Boolean = true

    fun <T> onEvent(event: Event<T>?) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun <T> onEventSticky(event: Event<T>?) {
    }

    /**
     * 是否阻止嵌套滚动
     * @param coordinatorLayout coordinatorLayout
     * @param child appbarLayout
     * @param target 滚动目标视图
     * @param dxConsumed 本次消耗的x方向距离
     * @param dyConsumed 本次消耗的y方向距离
     * @param dxUnconsumed 未消耗的x方向距离
     * @param dyUnconsumed 未消耗的y方向距离
     * @param type 滚动类型
     */
    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View,
        dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int,
        type: Int
    ) {
        // While blocked, the app bar ignores the leftover distance of this scroll.
        if (!shouldBlockNestedScroll) {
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

    /**
     * 是否阻止嵌套滚动
     * @param coordinatorLayout coordinatorLayout
     * @param child appbarLayout
     * @param target 滚动目标视图
     * @param dx 滚动距离x方向
     * @param dy 滚动距离y方向
     * @param consumed 嵌套滚动消耗的距离
     * @param type 滚动类型
     */
    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // The flag is set before the block check, so the block applies only from the next
        // intercepted touch, not from this step.
        if (type == TYPE_NON_TOUCH) {
            isFlinging = true
        }
        // When blocked, consumed is left unfilled, so the whole dy goes on to the scrolling child.
        if (!shouldBlockNestedScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        }
    }

    /**
     * 停止嵌套滚动判断是否重置状态变量
     * @param coordinatorLayout coordinatorLayout
     * @param abl appbarLayout
     * @param target 触发滚动的目标视图
     * @param type 滚动类型
     */
    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        abl: AppBarLayout,
        target: View,
        type: Int
    ) {
        // Both flags reset after the base behavior finishes, so the next gesture starts unblocked.
        super.onStopNestedScroll(coordinatorLayout, abl, target, type)
        isFlinging = false
        shouldBlockNestedScroll = false
    }

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        // A fresh nested scroll first cancels any fling still posted by the base behavior.
        stopAppbarLayoutFling(child)
        return if (isEmpty) {
            super.onStartNestedScroll(
                parent,
                child,
                directTargetChild,
                target,
                nestedScrollAxes,
                type
            )
        } else {
            // Returning false means the app bar gets no further callbacks for this nested scroll
            // from rv_data or srl_calendar.
            if (target.id == R.id.rv_data || target.id == R.id.srl_calendar) {
                false
            } else {
                super.onStartNestedScroll(
                    parent,
                    child,
                    directTargetChild,
                    target,
                    nestedScrollAxes,
                    type
                )
            }
        }
    }

}
