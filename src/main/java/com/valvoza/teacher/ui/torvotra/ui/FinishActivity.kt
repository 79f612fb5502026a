/*
 * Closes the host activity, reached through the parent, whenever invoked.
 */
package com.valvoza.teacher.ui.torvotra.ui

class FinishActivity(private val parent: LiveClassOnCreateAction) : () -> Unit {
    override fun invoke() {
        parent.activity.finish()
    }
}
