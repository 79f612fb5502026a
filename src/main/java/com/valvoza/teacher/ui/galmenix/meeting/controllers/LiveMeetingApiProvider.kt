package com.valvoza.teacher.ui.galmenix.meeting.controllers

import com.valvoza.app.sdk.core.service.consumer.galmenix.meeting.GalmeNixMeetingApi

internal object LiveMeetingApiProvider : () -> GalmeNixMeetingApi {

    /**
     * Each call builds a new GalmeNixMeetingApi; no instance is cached here.
     */
    override fun invoke(): GalmeNixMeetingApi = GalmeNixMeetingApi()
}
