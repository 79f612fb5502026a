package com.valvoza.app.sdk.xiaoeweb

/**
 * Sets up the web container before a page builds its web view; the container is set up at app start, so nothing is left to do.
 */
object ValvoZaWebInit {
    fun init() = Unit
}
