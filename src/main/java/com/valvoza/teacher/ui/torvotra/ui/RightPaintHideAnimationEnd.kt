package com.valvoza.teacher.ui.torvotra.ui

/** The pen icon's hide animation ends: the icon goes. */
class RightPaintHideAnimationEnd(private val toggle: RightPaintToggle) : () -> Unit {
    override fun invoke() = RightPaintHideHandler(toggle.parent.activity)()
}
