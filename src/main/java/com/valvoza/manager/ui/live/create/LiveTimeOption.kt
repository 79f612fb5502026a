package com.valvoza.manager.ui.live.create

/** A live duration choice of the time picker; it shows as its text. */
class LiveTimeOption(val id: Int, val text: String) {
    override fun toString() = text
}
