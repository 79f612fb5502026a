/*
 * Calls refreshUserHeadOf, then realRefreshUserCenterRecyclerData, in that order, on the fragment.
 */
package com.valvoza.merchant.ui.user.center

private fun UserCenterFragment2.refreshDataHead() {
    refreshUserHeadOf()
    realRefreshUserCenterRecyclerData()
}
