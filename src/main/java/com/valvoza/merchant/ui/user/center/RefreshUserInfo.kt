/*
 * Calls only refreshUserHeadOf, the first step refreshDataHead also takes.
 */
package com.valvoza.merchant.ui.user.center

fun UserCenterFragment2.refreshUserInfo() {
    refreshUserHeadOf()
}
