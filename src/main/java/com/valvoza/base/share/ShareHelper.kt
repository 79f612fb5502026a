package com.valvoza.base.share

import android.app.Activity
import app.share.ShareManager

object ShareHelper {
    fun share(
        activity: Activity,
        platform: XESharePlatform,
        url: String,
        title: String? = null,
        description: String? = null,
        imgUrl: String? = null
    ) = ShareManager.shareLink(activity, platform, url, title, description, imgUrl)
}
