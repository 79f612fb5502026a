/*
 * Sends this device's push registration id to the client server through a Retrofit POST with an
 * authenticated body, in the presenter's view-model scope.
 */
package com.valvoza.teacher.ui.tmain

import androidx.lifecycle.viewModelScope
import app.net.ServiceFactory
import app.shop.net.buildAuthBody
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.merchant.sdk.core.service.push.PushResponse
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import teacher.live.portrait.service.core.net.ServerConfig

class TeacherMainPresenter : BasePresenter() {

    /**
     * The service is created on first use, against ServerConfig.clientBaseUrl.
     */
    private val api by lazy { ServiceFactory.create(Api::class.java, ServerConfig.clientBaseUrl) }

    interface Api {
        // 绑定讲师端推送设备
        @POST("/app/xe.user.device.bind/1.0.0")
        suspend fun bindPush(@Body requestBody: RequestBody): PushResponse
    }

    /** A blank id (no push service) binds nothing; a failed bind is retried on the next launch. */
    fun bindPush(registrationId: String) {
        if (registrationId.isBlank()) return
        viewModelScope.launch {
            // Any failure is caught and the response is not read.
            runCatching { api.bindPush(buildAuthBody("device_token" to registrationId, "type" to 2)) }
        }
    }
}
