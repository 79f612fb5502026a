/*
 * Adapts two lambdas to DialogCallback, running the first on dismissal and the second on
 * confirmation.
 */
package com.valvoza.student.ui.ixdelia

import app.dialog.core.callback.DialogCallback

class DialogDismissListener(
    private val onDismissCallback: () -> Unit,
    private val onConfirmCallback: () -> Unit
) : DialogCallback() {

    override fun onDismiss() {
        onDismissCallback.invoke()
    }

    override fun onConfirmed() {
        onConfirmCallback.invoke()
    }

}
