package com.valvoza.teacher.ui.torvotra.ui

class ClosePopups(private val parent: LiveClassOnCreateAction) : () -> Unit {
    override fun invoke() {
        // Either popup may be null. Each present one is dismissed, popupView first.
        parent.activity.popupView?.dismiss()
        parent.activity.extraPopupView?.dismiss()
    }
}
