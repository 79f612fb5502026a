package com.valvoza.teacher.ui.torvotra.ui

class ClosePopups(private val parent: LiveClassActivityOnCreate2) : () -> Unit {
    override fun invoke() {
        // Either popup may be null. Each present one gets t(), popupView first.
        parent.activity.popupView?.t()
        parent.activity.extraPopupView?.t()
    }
}
