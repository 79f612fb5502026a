/*
 * A shared no-argument callback whose invoke does nothing.
 */
package com.valvoza.student.ui.learning.center.binder

/**
 * 更多操作的空回调
 */
object MoreActionCallback : Function0<Unit> {
    
    override fun invoke() {
        // 占位
    }
}
