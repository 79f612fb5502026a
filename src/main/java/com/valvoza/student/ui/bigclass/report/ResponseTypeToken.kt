package com.valvoza.student.ui.bigclass.report

import com.google.gson.reflect.TypeToken
import com.valvoza.app.sdk.core.service.consumer.bigclass.model.ApiResponse

/**
 * The subclass keeps the generic type ApiResponse at runtime for Gson.
 */
internal class ResponseTypeToken : TypeToken<ApiResponse>()
