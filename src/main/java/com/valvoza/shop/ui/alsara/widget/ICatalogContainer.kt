package com.valvoza.shop.ui.alsara.widget

import android.view.View

/** The page that hosts a column catalog: its "back to last learned" bar and its collapsing head. */
interface ICatalogContainer {
    val lastStudyFloatLayout: View
    fun unfoldHeand()
    fun openAppbar()
}
