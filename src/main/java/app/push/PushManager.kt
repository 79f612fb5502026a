/*
 * Holds a single app-wide push listener, which each registerListener call replaces, and reads the
 * device registration ID from the push SDK. Reading pushListener before any registration throws.
 */
package app.push

import android.content.Context
import app.push.listener.PushListener
import cn.jpush.android.api.JPushInterface

object PushManager {
    lateinit var pushListener: PushListener<*>
    fun <T> registerListener(listener: PushListener<T>) {
        pushListener = listener
    }

    fun getRegistrationId(context: Context): String {
        return JPushInterface.getRegistrationID(context)
    }
}
