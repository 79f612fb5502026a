/*
 * Singleton function object that shows each string it receives as a toast.
 */
package com.valvoza.app.ui

import app.ext2.toastText

object ToastOnMessage : (String) -> Unit {
    override fun invoke(desc: String) {
        desc.toastText()
    }
}
