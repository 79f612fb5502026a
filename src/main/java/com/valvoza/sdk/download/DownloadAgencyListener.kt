package com.valvoza.sdk.download

import app.download2.DownloadInfoCallback

/** A download manager's listener that also hears the engine's notices by their code. */
interface DownloadAgencyListener : DownloadInfoCallback {
    fun onDownloadEvent(code: Int)
}

/** Told of the course a download manager serves (no member is called). */
interface CourseParameterListener
