package app.live2

import android.content.Context
import com.tencent.rtmp.TXLiveBase

object LicenceManager {
    /**
     * 初始化licence
     * @param licenceUrl licence URL
     * @param licenceKey licence Key
     */
    fun setLicence2(context: Context, licenceUrl: String, licenceKey: String) {
        // URL and key are forwarded unchanged. Empty strings are not checked here.
        TXLiveBase.getInstance().setLicence(context, licenceUrl, licenceKey)
    }
}
