package com.valvoza.shop.sdk.core.service.download

import app.shop.net.ApiResponse

/** The download list's answer; no caller reads its data yet, so it stays untyped. */
class DownloadListResponse : ApiResponse<Any>()
