/*
 * Non-suspending entry point that only calls realRefreshUserCenterRecyclerData on the fragment.
 */
package com.valvoza.merchant.ui.user.center

fun UserCenterFragment2.refreshRecyclerRedDot() {
    realRefreshUserCenterRecyclerData()
}
