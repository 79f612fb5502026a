/*
 * Private suspending wrapper that just runs refreshUserInfoOf on the fragment.
 */
package com.valvoza.merchant.ui.user.center

private suspend fun UserCenterFragment2.refreshDataUserInfo() {
    refreshUserInfoOf()
}
