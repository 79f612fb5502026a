/*
 * Sends one log entry to a fixed log endpoint as a form POST carrying module, caller context, user
 * id and token, then reports the outcome through log. A JSON reply with code 0 logs a success
 * banner, any other reply logs its raw text, and a thrown exception logs its message. The raw body
 * is returned, or null on failure.
 */
package com.valvoza.base.log

import okhttp3.FormBody
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

internal suspend fun XEUploader.esUploadRsp(context: String): String? {
    val runCatching = runCatching {
        val body: RequestBody = FormBody.Builder()
            .add("module", "XEUploader-android")
            .add("context", context)
            .add("msg", mUserId)
            .add("token", mToken)
            .build()
        val request: Request = Request.Builder()
            .url("https://log-server.example/app/alive/teacher.log.add/1.0.0")
            .post(body).build()
        // The use call closes the response even if reading the body throws.
        return@runCatching client.newCall(request).execute().use {
            return@use it.body()?.string()
        }
    }
    runCatching.getOrNull()?.let {
        if (runCatching.isSuccess) {
            val json = try { JSONObject(it) } catch (e: JSONException) { null }
            // A non-JSON reply leaves json null, so the test fails and the raw text is logged.
            if (json?.optInt("code", -1) == 0) {
                log("------ES Upload suc-----")
                log("module:" + "XEUploader-android")
                log("context:$context")
                log("message:" + mUserId)
                log("------ES Upload suc-----")
            }else{
                log("ES Upload $it")
            }
        }
    }
    if (runCatching.isFailure) {
        log("ES Upload fail ${runCatching.exceptionOrNull()?.message}")
    }
    return runCatching.getOrNull()
}

// es 上报
