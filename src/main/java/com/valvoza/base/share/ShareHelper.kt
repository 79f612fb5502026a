/*
 * Forwards link shares and bitmap shares to ShareManager for the chosen platform. Both link
 * variants end in shareLink.
 */
package com.valvoza.base.share

import android.app.Activity
import android.graphics.Bitmap
import app.share.ShareManager

object ShareHelper {
    fun share(
        activity: Activity,
        platform: XESharePlatform,
        url: String,
        title: String? = null,
        description: String? = null,
        imgUrl: Any? = null
    ) = ShareManager.shareLink(activity, platform, url, title, description, imgUrl)

    fun shareImage(activity: Activity, platform: XESharePlatform, bitmap: Bitmap) =
        ShareManager.shareBitmap(activity, platform, bitmap)

    /**
     * A null url is passed on as an empty string. imgUrl must be a String here, whereas share
     * accepts any value for it.
     */
    fun shareWebPage(
        activity: Activity,
        platform: XESharePlatform,
        title: String?,
        description: String?,
        url: String?,
        imgUrl: String?
    ) = ShareManager.shareLink(activity, platform, url ?: "", title, description, imgUrl)
}
