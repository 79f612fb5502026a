/*
 * Returns a new QCloudOCSController on every call, as a no-argument function.
 */
package com.valvoza.merchant.ui.knowledge.video

object QCloudOCSControllerFactory : () -> QCloudOCSController {
    override fun invoke(): QCloudOCSController {
        return QCloudOCSController()
    }
}
