package com.valvoza.teacher.ui.torvotra.ui

/**
 * The loading view's 开始上课, confirmed: the activity opens the class.
 */
class OpenClassAction(private val parent: LiveClassOnCreateAction) : () -> Unit {
    override fun invoke() {
        parent.activity.openClass()
    }
}
