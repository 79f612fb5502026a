package com.valvoza.teacher.ui.galmenix.meeting.controllers

import com.valvoza.app.sdk.core.service.consumer.galmenix.GalmeNixApi

internal object LiveApiProvider : () -> GalmeNixApi {

    /**
     * Each call builds a new GalmeNixApi; no instance is cached here.
     */
    override fun invoke(): GalmeNixApi = GalmeNixApi()
}
