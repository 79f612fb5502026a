package com.valvoza.app.ui

import app.ext2.toastText

/**
 * Shows the given description as a toast.
 */
object ShowToastCallback : ((String) -> Unit) {
    /**
     * Lets callers pass this object wherever a (String) -> Unit is expected.
     */
    override fun invoke(desc: String) {
        desc.toastText()
    }
}
