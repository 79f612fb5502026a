// Stand-in for RxDownload3 (zlc.season.rxdownload3), not served by the registry: its helper logger, `c` as the app calls it.
package zlc.season.rxdownload3.helper

import android.util.Log

fun c(message: String) {
    Log.d("RxDownload", message)
}
