/*
 * Shows one fixed toast message; it takes no arguments and returns nothing.
 */
package com.valvoza.teacher.ui.galmenix.meeting.controllers

import app.ext2.showToast

private fun notifyCancelInvitationsNotSupported() {
    showToast("屏幕共享中不支持连麦，已取消邀请学员")
}
