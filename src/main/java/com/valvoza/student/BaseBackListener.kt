package com.valvoza.student

import android.view.KeyEvent

/** A page that may take the back key before its host does; false leaves it to the host. */
interface BaseBackListener {
    fun handleBackKey(keyCode: Int, event: KeyEvent?): Boolean = false
}
