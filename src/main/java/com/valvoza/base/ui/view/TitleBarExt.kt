package com.valvoza.base.ui.view

import com.valvoza.base.ui.widget.TitleBar

/** [action] answers the title bar's back arrow instead of the activity's back press. */
fun TitleBar.onBackClick(action: () -> Unit) {
    isLeftImageDefaultClick = false
    onTitleBarListener = object : TitleBar.OnTitleBarListener {
        override fun onBackClick() = action()
    }
}
