package com.valvoza.app.ui.study.api

import android.view.View

/** The main page's view that the study page's guide highlights (its study tab). */
interface HighlightViewProvider {
    fun getHighlightView(): View
}
