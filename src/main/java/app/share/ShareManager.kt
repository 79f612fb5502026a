/*
 * Implements ShareService as one app-wide object that forwards every call, with the same
 * arguments, to a single UMShareSdkAdapter created along with it. Callers may omit thumb for
 * shareLink and shareImage, because the null defaults declared in ShareService carry over to these
 * overrides. Nothing is checked or changed here, so the adapter's behaviour is the behaviour of
 * every method.
 */
package app.share

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import com.valvoza.base.share.XESharePlatform
import com.valvoza.base.share.umeng.UMShareSdkAdapter
import org.json.JSONObject

object ShareManager : ShareService {

    /**
     * The adapter is public, so callers can reach it directly as well as through this object.
     */
    val adapter = UMShareSdkAdapter()

    /**
     * ShareInitializer calls this when the app is created, with the channel taken from the
     * configs.
     */
    override fun init(app: Application, debug: Boolean, configs: JSONObject, channel: String) {
        adapter.init(app, debug, configs, channel)
    }

    override fun onActivityResult(
        activity: Activity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // The result is handed over whatever its requestCode; this object does no filtering.
        adapter.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun shareBitmap(activity: Activity, platform: XESharePlatform, image: Bitmap) {
        adapter.shareBitmap(activity, platform, image)
    }

    override fun shareLink(
        activity: Activity,
        platform: XESharePlatform,
        link: String,
        title: String?,
        description: String?,
        thumb: Any?
    ) {
        adapter.shareLink(activity, platform, link, title, description, thumb)
    }

    override fun shareResource(activity: Activity, platform: XESharePlatform, resource: Int) {
        adapter.shareResource(activity, platform, resource)
    }

    override fun shareImage(activity: Activity, platform: XESharePlatform, image: Any, thumb: Any?) {
        adapter.shareImage(activity, platform, image, thumb)
    }

    override fun shareImageUrl(
        activity: Activity,
        platform: XESharePlatform,
        imageUrl: String
    ) {
        adapter.shareImageUrl(activity, platform, imageUrl)
    }

}
