/*
 * Pushes learn records to a remote API, either one at a time after a connectivity check or as one
 * batch content string, through a single API client created lazily.
 */
package com.valvoza.app.sdk.report.learn.source

import com.valvoza.app.sdk.core.service.consumer.report.LearnRecordApi
import app.session.learn.LearnRecord
import com.valvoza.base.tools.ext.isNetworkConnected
import org.json.JSONException
import java.io.IOException

class LearnRecordRemoteService {
    private val apiDelegate = lazy { LearnRecordApi() }

    @Throws(IOException::class, JSONException::class)
    suspend fun report(learnRecord: LearnRecord) {
        // When offline, a single report fails fast with IOException and never reaches the API.
        if (!isNetworkConnected()) {
            throw IOException("Network not connected")
        }
        api.pushLearnRecord(learnRecord)
    }

    suspend fun reportByBatch(content: String) {
        api.pushLearnRecordBatch(content)
    }

    /**
     * Creates the client on first access and returns the same instance on every later call.
     */
    private val api: LearnRecordApi
        get() = apiDelegate.value
}
