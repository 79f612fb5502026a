package app.download.config

/**
 * Globale Einstellungen für das Download-System
 */
object DownloadSettings {
    const val TAG = "XEDownload"

    /**
     * Stays false until DownloadConfig.init sets it.
     */
    var enabled: Boolean = false
}
