package com.valvoza.student.ui.fendevik.api

/** A floating window whose distance from its anchor's bottom (px) the host sets. */
interface FloatingMarginSource {
    var bottomMargin: Int
}
