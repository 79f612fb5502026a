/*
 * Singleton function object that returns a new LiveIM on each call.
 */
package com.valvoza.app.ui

import com.valvoza.app.observer.LiveIM

object LiveIMFactory : () -> LiveIM {
    override fun invoke(): LiveIM = LiveIM()
}
