package com.valvoza.app.sdk.statistics.apm

import com.valvoza.base.log.Logger

/** A page's content load: the audio page marks each audio's load end (loaded or failed) under its id. */
object PageLoadTracker {
    fun endLoad(id: String) = Logger.i("Load ended [$id]", "PageLoadTracker")
}
