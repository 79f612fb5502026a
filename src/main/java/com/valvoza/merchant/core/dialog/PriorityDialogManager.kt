/*
 * Keeps popups in a map keyed by priority and, once the map holds enough entries, dismisses the
 * one with the smallest priority number. register stores each view through a SoftReference and
 * tracks the minimum priority in currentPriority. dismissTop closes and removes that entry, then
 * recomputes the minimum from the remaining keys.
 */
package com.valvoza.merchant.core.dialog

import com.lxj.xpopup.core.BasePopupView
import app.config3.AppConfig
import java.lang.ref.SoftReference
import kotlin.LazyThreadSafetyMode
import kotlin.math.min

/**
 * 优先级弹窗管理器
 *
 * 作用：统一管理弹窗，通过优先级来管理弹窗 主动删除优先级低的弹窗
 *
 */
class PriorityDialogManager private constructor() {

    companion object {
        /**
         * 最高优先级
         */
        const val PRIORITY_HIGH = 3

        /**
         * 中优先级
         */
        const val PRIORITY_MEDIUM = 2

        /**
         * 低优先级
         */
        const val PRIORITY_LOW = 1

        const val PRIORITY_LOWEST = 0

        private val instance: Lazy<PriorityDialogManager> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                PriorityDialogManager()
            }

        fun getInstance() = instance.value
    }

    /**
     * 优先级弹窗注解
     */
    @MustBeDocumented
    @Retention(AnnotationRetention.SOURCE)
    @Target(
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.FIELD,
        AnnotationTarget.FUNCTION
    )
    /**
     * Source retention only, so it marks code for readers and has no runtime effect.
     */
    annotation class DialogMarker

    /**
     * 功能弹窗优先级
     *
     * Int 整型数字 来区分优先级
     */
    private val dialogs = mutableMapOf<Int, SoftReference<BasePopupView>>()

    /**
     * 已注册弹窗中的最小优先级，初始为 Integer.MAX_VALUE
     */
    private var currentPriority: Int = Integer.MAX_VALUE

    /**
     * 注册进入Map
     */
    fun register(priority: Int, view: BasePopupView?): Int {
        // Registering an existing priority replaces its entry without dismissing the old popup. A
        // null view is stored but does not lower currentPriority.
        dialogs[priority] = SoftReference(view)

        if (view != null) {
            currentPriority = min(priority, currentPriority)
        }

        // The limit is 4 entries when AppConfig.enabled and 3 otherwise. For example, with it off,
        // registering 1, 2 and 3 reaches size 3 and dismisses priority 1.
        if (dialogs.size >= if (AppConfig.enabled) PRIORITY_HIGH + 1 else PRIORITY_HIGH) {
            dismissTop()
        }
        return priority
    }

    /**
     * 关闭并移除当前优先级的弹窗
     */
    fun dismissTop() {
        // currentPriority is recomputed after removal from the remaining entries.
        val top = dialogs[currentPriority]
        if (top != null) {
            val v = top.get()
            v?.dismiss()
            top.clear()
            dialogs.remove(currentPriority)
            currentPriority = dialogs.keys.minOrNull() ?: Integer.MAX_VALUE
        }
    }
}
