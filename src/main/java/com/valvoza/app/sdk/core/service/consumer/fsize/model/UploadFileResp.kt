package com.valvoza.app.sdk.core.service.consumer.fsize.model

import app.shop.net.ApiResponse
import com.google.gson.JsonElement

/** The answer to a courseware upload or delete: code and msg tell whether it worked. */
class UploadFileResp : ApiResponse<JsonElement>()
