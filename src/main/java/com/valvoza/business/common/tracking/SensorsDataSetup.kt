/*
 * Starts Sensors analytics and turns its collection on or off around privacy consent.
 */
package com.valvoza.business.common.tracking

import android.app.Application
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.valvoza.base.sensors.XESensors
import org.json.JSONObject

/**
 * 神策初始化；隐私协议同意前不采集
 */
fun setupSensorsData(app: Application, environment: String, debuggable: Boolean, privacyAgreed: Boolean) {
    // The environment name goes to XESensors.init as a JSON property.
    XESensors.init(app, debuggable, JSONObject().put("environment", environment))
    if (!privacyAgreed) {
        // Without consent the SDK is disabled right after init, until enableSensorsDataCollect
        // turns it back on.
        SensorsDataAPI.disableSDK()
    }
}

fun enableSensorsDataCollect() {
    SensorsDataAPI.enableSDK()
}

/**
 * 各端公共属性
 */
fun buildProjectProperties(): JSONObject = JSONObject()

fun JSONObject.mergeRoleProperties(role: Int): JSONObject = put("role", role)
