package com.valvoza.manager.ui.live.manage.dialog

import com.valvoza.app.sdk.ui.dialog.XEDialog

/** A confirm dialog of the live pages: [message] as its title, [content] as its text; confirm runs [onConfirmClick]. */
object LiveConfirmDialog {
    fun show(message: String, content: CharSequence?, onConfirmClick: () -> Unit) =
        XEDialog.showDialog(title = message, content = content, onConfirm = onConfirmClick)
}
