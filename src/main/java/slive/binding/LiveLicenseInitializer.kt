/*
 * At app start, registers the live SDK licence with LicenceManager, using the URL and key from the
 * app configuration.
 */
package slive.binding

import android.app.Application
import app.init.LifecycleAction
import app.live2.LicenceManager
import org.json.JSONObject

class LiveLicenseInitializer : LifecycleAction {

    override fun onAppCreate(app: Application, debug: Boolean, configs: JSONObject) {
        val licenceUrl = configs.optString("liveLicenceUrl")
        // optString gives an empty string for a missing key, so without a URL nothing is
        // registered.
        if (licenceUrl.isNotEmpty()) {
            LicenceManager.setLicence2(app, licenceUrl, configs.optString("liveLicenceKey"))
        }
    }
}
