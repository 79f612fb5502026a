/*
 * Key-event callback contract whose default leaves every key unhandled by returning false.
 */
package app.player

import android.view.KeyEvent

interface KeyListener {
    fun onKey(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }
}
