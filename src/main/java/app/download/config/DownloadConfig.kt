package app.download.config

import android.content.Context

/**
 * Zentrale Konfiguration für das Download-System.
 * Hier werden die initialen Einstellungen gesetzt.
 */
object DownloadConfig {
    /**
     * Reading either property before init throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    lateinit var userIdProvider: () -> String

    fun init(
        context: Context,
        enabled: Boolean,
        userIdProvider: () -> String
    ) {
        // Keeps only the application context so no Activity is retained.
        this.context = context.applicationContext
        this.userIdProvider = userIdProvider
        DownloadSettings.enabled = enabled
    }
}
