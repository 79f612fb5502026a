/*
 * Singleton function object that returns a new LiveDanmu on each call.
 */
package com.valvoza.app.ui

import com.valvoza.app.observer.LiveDanmu

object LiveDanmuFactory : () -> LiveDanmu {
    override fun invoke(): LiveDanmu = LiveDanmu()
}
