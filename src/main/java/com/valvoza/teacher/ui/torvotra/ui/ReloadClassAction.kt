/*
 * Asks the host activity to reload the class on each invocation.
 */
package com.valvoza.teacher.ui.torvotra.ui

class ReloadClassAction(private val parent: LiveClassOnCreateAction) : () -> Unit {
    override fun invoke() {
        parent.activity.reloadClass()
    }
}
