package com.valvoza.app.ui.common.api.service

import android.app.Activity

interface ShareService {
    /** Shares a resource (its type, title and image) of the shop appId. */
    fun share(
        activity: Activity,
        appId: String,
        cUserId: String,
        resourceId: String,
        resourceType: Int,
        title: String?,
        imageUrl: String?,
    )
}
