/*
 * Starts the main screen by calling the component registered under TAG_COMPONENT with
 * ACTION_START_MAIN, passing an optional context.
 */
package app.component

import android.content.Context
import component.bridge.call

object ComponentLauncher {

    fun launch(context: Context? = null) {
        call(TAG_COMPONENT, ACTION_START_MAIN, context = context)
    }

    const val TAG_COMPONENT = "XM:app-component"
    const val ACTION_START_MAIN = "startMainActivity"
}
