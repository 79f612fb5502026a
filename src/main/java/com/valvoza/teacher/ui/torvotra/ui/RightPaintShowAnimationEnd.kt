package com.valvoza.teacher.ui.torvotra.ui

/** The pen icon's show animation starts: the icon shows. */
class RightPaintShowAnimationEnd(private val toggle: RightPaintToggle) : () -> Unit {
    override fun invoke() = RightPaintShowHandler(toggle.parent.activity)()
}
