/*
 * Forwards the deletion outcome unchanged to the callback, on the caller's thread.
 */
package com.valvoza.student.ui.coursedetailpage.presenter

internal fun notifyDeleteResult(callback: (Boolean) -> Unit, success: Boolean) {
    callback(success)
}
