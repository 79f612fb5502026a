package app.touch

import android.view.MotionEvent

/**
 * 触屏事件分发中转接口，提供外部拦截分发触屏事件
 */
interface TouchDispatcher {

    /**
     * 拦截事件
     *
     * @param event 分发的触屏事件
     * @return 默认为false
     */
    fun onInterceptTouchEvent(event: MotionEvent?): Boolean = false

    /**
     * 分发触屏事件
     *
     * @param event 分发的触屏事件
     * @return 默认为false
     */
    fun dispatchTouchEvent(event: MotionEvent?): Boolean = false

    /**
     * 独立处理本次触屏事件
     *
     * @param event 分发的触屏事件
     * @return 默认为false
     */
    fun onTouchEvent(event: MotionEvent?): Boolean = false
}
