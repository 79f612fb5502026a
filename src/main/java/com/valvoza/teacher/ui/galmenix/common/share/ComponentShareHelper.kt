package com.valvoza.teacher.ui.galmenix.common.share

import android.app.Activity
import app.galmenix.plugin.context.LiveContext
import app.live.message3.LiveShareInfo
import com.valvoza.base.share.ShareHelper
import com.valvoza.base.share.XESharePlatform

/** Shares the room's link (its LiveShareInfo) to a WeChat chat; nothing when the room has none. */
object ComponentShareHelper {
    fun open(activity: Activity?, liveContext: LiveContext) {
        val entity = liveContext.getComponent(LiveShareInfo::class)?.shareEntity ?: return
        ShareHelper.share(activity ?: return, XESharePlatform.WECHAT_CHATS, entity.push_share_link, entity.title, null, entity.img_url)
    }
}
