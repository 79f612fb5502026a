/*
 * Passes the given list unchanged to the callback, on the calling thread.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

private fun <T> dispatchOnlineUserList(callback: (List<T>) -> Unit, list: List<T>) {
    callback(list)
}
