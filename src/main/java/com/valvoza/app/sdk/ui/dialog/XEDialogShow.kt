package com.valvoza.app.sdk.ui.dialog

/** A notice with one button: [confirmAction] runs when it is tapped. */
fun XEDialog.show(title: String, confirmAction: () -> Unit) =
    showDialog(title = title, isShowCancel = false, onConfirm = confirmAction)

/** A question with cancel and [confirm]: [confirmAction] runs on confirm. */
fun XEDialog.showConfirm(title: String, confirm: String = "确定", confirmAction: () -> Unit) =
    showDialog(title = title, confirmString = confirm, onConfirm = confirmAction)
