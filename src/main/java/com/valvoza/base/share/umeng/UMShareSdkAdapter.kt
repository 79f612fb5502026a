/*
 * Shares links and images through the Umeng social SDK. init enables sharing only when
 * UmengManager.init succeeds, and then registers WeChat settings from the config JSON. Each public
 * share method goes through the private share helper: it builds a ShareAction, sets the translated
 * platform, lets a block attach the media, and sends it. The host activity must forward
 * onActivityResult so the SDK gets the result back from the platform app.
 */
package com.valvoza.base.share.umeng

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import app.analytics2.UmengManager
import app.log.logDebug
import app.share.ShareService
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.valvoza.base.share.XESharePlatform
import org.json.JSONObject
import java.io.File

class UMShareSdkAdapter : ShareService {

    /**
     * Set only by init. While it is false, share drops every request silently, so calls made
     * before init or after a failed init do nothing.
     */
    private var isInitialized: Boolean = false

    override fun init(app: Application, isDebuggable: Boolean, configs: JSONObject, channel: String) {
        isInitialized = UmengManager.init(app, isDebuggable, configs, channel)
        if (!isInitialized) return
        initUMPlatforms(configs, app)
    }

    override fun shareBitmap(activity: Activity, platform: XESharePlatform, bitmap: Bitmap) {
        shareImage(activity, platform) {
            UMImage(activity, bitmap)
        }
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)
    }

    override fun shareLink(activity: Activity, platform: XESharePlatform, link: String, title: String?, desc: String?, thumbUrl: Any?) {
        share(activity, platform) {
            withMedia(UMWeb(link).apply {
                if (title != null) setTitle(title)
                if (desc != null) setDescription(desc)
                // thumbUrl may be a File, String, Int, ByteArray or Bitmap. Null or any other type
                // leaves the link without a thumbnail.
                toUMImage(thumbUrl, activity)?.let { setThumb(it) }
            })
        }
    }

    override fun shareResource(activity: Activity, platform: XESharePlatform, @DrawableRes resources: Int) {
        shareImage(activity, platform) {
            UMImage(activity, resources)
        }
    }

    // Nothing is shared when the image cannot be converted to a UMImage
    override fun shareImage(activity: Activity, platform: XESharePlatform, image: Any, thumb: Any?) {
        toUMImage(image, activity)?.let { umImage ->
            share(activity, platform) {
                // A thumb of an unsupported type is ignored, and the main image is still shared.
                toUMImage(thumb, activity)?.let { umImage.setThumb(it) }
                withMedia(umImage)
            }
        }
    }

    override fun shareImageUrl(activity: Activity, platform: XESharePlatform, imageUrl: String) {
        shareImage(activity, platform) {
            UMImage(activity, imageUrl)
        }
    }

    private fun initUMPlatforms(configs: JSONObject, app: Application) {
        // optString returns an empty string instead of null for a missing key, so the
        // isNullOrEmpty check below catches an absent wxAppId.
        val wxAppId = configs.optString("wxAppId")
        val wxSecret = configs.optString("wxSecret")
        if (!wxAppId.isNullOrEmpty()) {
            // Only wxAppId is checked, so an empty wxSecret is still passed on here.
            PlatformConfig.setWeixin(wxAppId, wxSecret)
            // The file provider authority comes from the app's package name.
            PlatformConfig.setWXFileProvider("${app.packageName}.fileprovider")
        } else {
            logDebug("No 'wxAppId' or 'wxSecret' in configs, failed to initialize WeChat share")
        }
    }

    private fun share(activity: Activity, platform: XESharePlatform, block: ShareAction.(Activity) -> Unit) {
        if (!isInitialized) return
        ShareAction(activity).apply {
            // The platform is set before the block runs, so blocks only need to attach media and
            // thumbnails.
            setPlatform(translate(platform))
            block(activity)
        }.share()
    }

    private fun shareImage(activity: Activity, platform: XESharePlatform, createImage: (Activity) -> UMImage) {
        share(activity, platform) {
            withMedia(createImage(it))
        }
    }

    /**
     * Because this when is used as an expression with no else branch, a new XESharePlatform value
     * will not compile until it is mapped here.
     */
    private fun translate(platform: XESharePlatform): SHARE_MEDIA = when (platform) {
        XESharePlatform.WECHAT_CHATS -> SHARE_MEDIA.WEIXIN
        XESharePlatform.WECHAT_MOMENTS -> SHARE_MEDIA.WEIXIN_CIRCLE
        XESharePlatform.WECHAT_FAVORITES -> SHARE_MEDIA.WEIXIN_FAVORITE
    }

    /**
     * Returns null for null or any type not listed, and callers treat that as "skip the image or
     * thumbnail".
     */
    private fun toUMImage(o: Any?, context: Context): UMImage? = when (o) {
        is File -> UMImage(context, o)
        is String -> UMImage(context, o)
        is Int -> UMImage(context, o)
        is ByteArray -> UMImage(context, o)
        is Bitmap -> UMImage(context, o)
        else -> null
    }
}
