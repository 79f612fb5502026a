/*
 * Groups constants for the live plugin: camera, microphone and storage permissions, a request code
 * and a help page address.
 */
package app.galmenix.plugin

import android.Manifest

object LiveConstants {

    val PERMISSIONS = arrayOf(
        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    const val REQUEST_CODE = 4080

    const val HELP_CENTER_URL = "https://admin.helpcenter.example/helpCenter/problem?first_id=312&second_id=344&document_id=doc_5eb91d56bc117_NBptZ&channel=1285-1360-1361-21286"
}
