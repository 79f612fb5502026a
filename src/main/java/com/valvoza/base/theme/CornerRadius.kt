package com.valvoza.base.theme

import ui.dp2px

/** A corner radius given in dp, in pixels. */
val Int.cornerRadius: Int get() = dp2px(this)
