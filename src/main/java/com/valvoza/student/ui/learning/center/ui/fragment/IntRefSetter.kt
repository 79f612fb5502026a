/*
 * Function value that stores each Int it receives into the shared IntRef counter.
 */
package com.valvoza.student.ui.learning.center.ui.fragment

import kotlin.jvm.internal.Ref

/**
 * IntRef 设置器
 */
class IntRefSetter(
    private val counter: Ref.IntRef
) : ((Int) -> Unit) {
    override fun invoke(value: Int) {
        counter.element = value
    }
}
