package com.valvoza.manager.ui.xiaoewebsdk

/**
 * The page picks which title-bar icons show: 0 none, 1 back, 2 close, 3 both.
 */
interface IconTypeCallback {
    fun showIconByType(iconType: Int)
}
