package ui.gesture

import com.valvoza.base.ui.widget.TitleBar

/**
 * Replaces the default left image click with [call]; other title bar callbacks keep their defaults.
 */
fun TitleBar.setOnLeftClickListener(call: ()->Unit) {
    // Default left click handling is switched off first, so only call runs on the left image.
    isLeftImageDefaultClick = false
    setOnTitleBarClickListener(object : TitleBar.OnTitleBarClickListener{
        override fun onLeftImageClick() {
            call.invoke()
        }
    })
}

fun TitleBar.setOnBackClick(call: () -> Unit) = setOnLeftClickListener(call)

fun TitleBar.setBackClickListener(call: () -> Unit) = setOnLeftClickListener(call)

fun TitleBar.setBackAction(call: () -> Unit) = setOnLeftClickListener(call)
