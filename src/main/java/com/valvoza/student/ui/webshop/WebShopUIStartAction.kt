/*
 * Startup hook that fetches the URL interception list from H5Api and hands it to
 * InterceptUrlStore. It runs only after AppCore supplies an activity to launch the coroutine on.
 */
package com.valvoza.student.ui.webshop

import android.app.Application
import com.valvoza.app.sdk.core.service.consumer.H5Api
import com.valvoza.base.mediator.start.StartAction
import com.valvoza.base.tools.coroutine.launchCatchingResult
import com.valvoza.merchant.core.AppCore
import org.json.JSONObject

class WebShopUIStartAction : StartAction {
    override fun onStartAction(app: Application, isFirstLaunch: Boolean, configs: JSONObject) {
        // Load the H5 URL interception list once an activity is available
        AppCore.get().withActivity { activity ->
            activity.launchCatchingResult {
                val data = H5Api.getInterceptorData()
                // A null response or null urls still calls updateUrls, with an empty list.
                InterceptUrlStore.updateUrls(data?.urls.orEmpty())
            }
        }
    }
}
