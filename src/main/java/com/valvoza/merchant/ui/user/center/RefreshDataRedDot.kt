/*
 * Suspending wrapper that passes straight through to the fragment's refreshRedDotOf.
 */
package com.valvoza.merchant.ui.user.center

suspend fun UserCenterFragment2.refreshDataRedDot() {
    refreshRedDotOf()
}
