/*
 * Mutable record for one reported event, with integer codes and string fields that start at 0 or
 * an empty string. The companion create fills only the module, app, user, network and data fields
 * and leaves the rest at those defaults, which stay settable since every field is a var.
 */
package app.analytics.model

class EventReport {
    var moduleId: Int = 0
    var platform: Int = 0
    var code: Int = 0
    var sequence: Int = 0
    var eventCount: Int = 0
    var priority: Int = 0
    var status: Int = 0
    var networkType: Int = 0
    var sdkType: Int = 0
    var retryCount: Int = 0
    var moduleType: String = ""
    var appId: String = ""
    var versionType: String = ""
    var uid: String = ""
    var eventId: String = ""
    var deviceId: String = ""
    var sessionId: String = ""
    var deviceBrand: String = ""
    var deviceModel: String = ""
    var eventCategory: String = ""
    var eventName: String = ""
    var eventLabel: String = ""
    var eventValue: String = ""
    var eventType: String = ""
    var referrer: String = ""
    var pageTitle: String = ""
    var pagePath: String = ""
    var pageRef: String = ""
    var pageId: String = ""
    var os: String = ""
    var osVersion: String = ""
    var appVersion: String = ""
    var sdkVersion: String = ""
    var screenSize: String = ""
    var country: String = ""
    var language: String = ""
    var network: String = ""
    var ipAddress: String = ""
    var data: String = ""
    var userAgent: String = ""
    var browser: String = ""
    var sdkName: String = ""
    var osName: String = ""

    /*构造类*/
    companion object Builder {
        /**
         * With the defaults, create(app_id = "a", version_type = "v", uid = "u", networkType = 2)
         * gives moduleId 12, moduleType "client" and sdkType 1, plus the four given values and
         * empty network and data.
         */
        fun create(
            moduleId: Int = 12,
            module_type: String = "client",
            sdkType: Int = 1,
            app_id: String,
            version_type: String,
            uid: String,
            networkType: Int,
            net: String = "",
            data: String = ""
        ): EventReport {
            val substitute = EventReport()
            substitute.moduleId = moduleId
            substitute.moduleType = module_type
            substitute.sdkType = sdkType
            substitute.appId = app_id
            substitute.versionType = version_type
            substitute.uid = uid
            substitute.networkType = networkType
            // The string net goes to network, separate from the integer networkType set above.
            substitute.network = net
            substitute.data = data
            return substitute
        }
    }
}
