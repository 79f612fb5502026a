package com.valvoza.app.sdk.core.service.config.model

import app.shop.net.ApiResponse

/** The shop's default course covers (image urls). */
class DefaultCoverResponse : ApiResponse<DefaultCoverResponse.CorrectionListResult>() {
    class CorrectionListResult(val covers: List<String> = emptyList())
}
