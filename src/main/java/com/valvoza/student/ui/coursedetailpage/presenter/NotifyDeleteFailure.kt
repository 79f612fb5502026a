/*
 * Reports a failed deletion by passing false to the callback.
 */
package com.valvoza.student.ui.coursedetailpage.presenter

internal fun notifyDeleteFailure(callback: (Boolean) -> Unit) {
    callback(false)
}
