/*
 * One shared instance can be passed wherever a () -> Unit is required.
 */
package com.valvoza.student.ui.learning.center.ui.frag.course

// No-op callback.
internal object InitDataAction : () -> Unit {
    override fun invoke() {}
}
