/*
 * A single shared zero-argument callback whose invocation has no effect.
 */
package com.valvoza.student.ui.video

private object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
