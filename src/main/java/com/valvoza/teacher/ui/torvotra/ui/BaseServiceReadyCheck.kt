/*
 * Returns, on each call, whether the activity's mBaseServiceController reports the SDK ready.
 */
package com.valvoza.teacher.ui.torvotra.ui

class BaseServiceReadyCheck(private val parent: LiveClassOnCreateAction) : () -> Boolean {
    override fun invoke(): Boolean {
        return parent.activity.mBaseServiceController.isSDKReady()
    }
}
