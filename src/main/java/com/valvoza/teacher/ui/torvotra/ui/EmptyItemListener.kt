package com.valvoza.teacher.ui.torvotra.ui

import i.o.a.d.a

/**
 *functions:空的监听，不做任何处理
 */
object EmptyItemListener : a.e_2 {
    /**
     * Deliberately empty: supplied where a listener is required but events should be ignored.
     */
    override fun a(
        adapter: a?,
        item: i.o.a.f.a?,
        group: Int,
        position: Int
    ) {

    }
}
