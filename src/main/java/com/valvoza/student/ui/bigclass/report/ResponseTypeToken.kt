/*
 * Captures the ApiResponse type so Gson can parse error bodies.
 */
package com.valvoza.student.ui.bigclass.report

import com.google.gson.reflect.TypeToken
import app.classroom.model.ApiResponse

internal class ResponseTypeToken : TypeToken<ApiResponse>()
