/*
 * Creates a new CenterController on every invocation, as a zero-argument function.
 */
package com.valvoza.student.ui.learning.center.ui.frag.course

import com.valvoza.student.ui.learning.center.controller.CenterController

internal object ControllerFactory : () -> CenterController {
    override fun invoke() = CenterController()
}
