package com.valvoza.teacher.ui.galmenix.meeting.controllers

import com.valvoza.app.sdk.core.service.consumer.galmenix.meeting.GalmeNixMeetingApi

internal object LiveMeetingApiFactory : () -> GalmeNixMeetingApi {
  /**
   * Each call builds a new GalmeNixMeetingApi, so instances are not shared.
   */
  override fun invoke(): GalmeNixMeetingApi = GalmeNixMeetingApi()
}
