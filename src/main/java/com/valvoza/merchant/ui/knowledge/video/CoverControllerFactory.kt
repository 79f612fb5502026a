/*
 * Returns a new CoverController on every call, as a no-argument function.
 */
package com.valvoza.merchant.ui.knowledge.video

object CoverControllerFactory : () -> CoverController {
    override fun invoke(): CoverController {
        return CoverController()
    }
}
