/*
 * Handles the result of the invite short-url request that LiveWaySelectedHandler starts for way
 * type 1. On success it ends the loading state and shares the short url to WeChat chats, using the
 * shop name and a text built from the live item's title and start time. On failure it shows the
 * error text.
 */
package com.valvoza.manager.ui.live.manage.binder

import androidx.appcompat.app.AppCompatActivity
import com.valvoza.base.share.ShareHelper
import com.valvoza.base.share.XESharePlatform
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.impl.IStateChangeView
import com.valvoza.manager.ui.live.manage.dialog.LiveWayItem
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.sdk.core.service.livemanage.InviteShortUrlResponse.InviteShortUrlData

/**
 * 开播链接结果处理器
 */
class LiveLinkResultHandler(
    private val fragment: BaseFragment,
    private val activity: AppCompatActivity,
    private val liveWayItem: LiveWayItem
) : Function1<Result<Any>, Unit> {
    override fun invoke(result: Result<Any>) {
        val error = result.exceptionOrNull()
        if (error == null) {
            // The success value is cast to InviteShortUrlData; a null value or a null shortUrl
            // shares an empty link.
            val data = result.getOrNull() as InviteShortUrlData?
            (fragment as? IStateChangeView)?.stateViewContent()
            ShareHelper.share(
                activity,
                XESharePlatform.WECHAT_CHATS,
                data?.shortUrl ?: "",
                ShopInfoManager.shopInfo.shopName,
                "直播名称：${liveWayItem.item.title}\n直播时间：${liveWayItem.item.startTime}\n点击链接即可开播",
                liveWayItem.item.shareUrl
            )
        } else {
            (fragment as? IStateChangeView)?.stateViewShowMessage(
                (error as? BaseViewModel.Failure)?.content ?: ""
            )
        }
    }
}
