/*
 * Produces a new LivingStyleController on every call, so callers holding a no-argument function
 * get fresh instances.
 */
package com.valvoza.teacher.ui.torvotra.ui

import com.valvoza.teacher.ui.torvotra.manager.LivingStyleController

object LivingStyleControllerFactory : Function0<LivingStyleController> {
    override fun invoke(): LivingStyleController {
        return LivingStyleController()
    }
}
