/*
 * Carries one app bar state and offset to the message queue, then calls the listener's matching
 * show method; the offset is used only for MIDDLE.
 */
package com.valvoza.student.ui.ixdelia

import com.valvoza.student.ui.ixdelia.utils.AppBarStateChangeListener.State

/**
 * 根据 AppBar 状态回调对应的显示方法
 */
internal class StateRunnable(
    private val listener: ColumnDetailActivity.AppBarOffsetListener,
    private val state: State,
    private val offset: Float
) : Runnable {
    override fun run() {
        when (state) {
            State.MIN -> listener.showMinState()
            State.MAX -> listener.showMaxState()
            State.MIDDLE -> {
                listener.showMiddleState(offset)
            }
            else -> {
            }
        }
    }

}
