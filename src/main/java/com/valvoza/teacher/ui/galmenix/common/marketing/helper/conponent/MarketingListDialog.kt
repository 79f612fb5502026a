/*
 * Shows the marketing item picker for the current live room and broadcasts the chosen item to the
 * room. When an item is picked, a coroutine builds a group message from the room's user and
 * session fields plus the item's data, turns it into JSON, URL-encodes it and sends it as an IM
 * text message. If the send succeeds, the MarketingCard component shows the item; if anything
 * fails, a toast appears. Room info is read once, on first use.
 */
package com.valvoza.teacher.ui.galmenix.common.marketing.helper.conponent

import app.galmenix.scene.requireRoomInfo

import app.galmenix.scene.imController

import app.galmenix.plugin.context.LiveContext

import com.tencent.imsdk.TIMElem
import com.tencent.imsdk.TIMMessage
import com.valvoza.app.bean.GalmenixMarketingGroupMessage
import app.json.toJson
import app.ext2.toastText
import com.valvoza.teacher.ui.galmenix.common.launch
import com.valvoza.teacher.ui.galmenix.common.marketing.MarketingCard
import com.valvoza.teacher.ui.galmenix.common.marketing.MarketingCouseType
import app.galmenix.marketing.model.MarketingItem
import com.valvoza.teacher.ui.galmenix.common.marketing.dialog.MarketingGoodLandDialog
import app.galmenix.marketing.dialog.MarketingDialogHelper
import app.live.message3.LiveRoomInfo
import java.net.URLEncoder
import kotlin.reflect.KClass

class MarketingListDialog (
  private val mLiveContext: LiveContext
) {


        /**
         * Room info is fetched on the first read of roomInfo, not in the constructor, so the
         * context only needs room info by the time showDialog runs.
         */
        private val roomInfoLazy = lazy { mLiveContext.requireRoomInfo() }

        /**
         * Runs the optional action on the element before adding it, so the element is already
         * configured when it joins the message.
         */
        private fun <T : TIMElem> TIMMessage.addElementWithAction(t: T, action: (T.() -> Unit)? = null) {
            action?.invoke(t)
            this.addElement(t)
        }

        // URL-encodes the value, writing spaces as %20 instead of +
        private fun urlEncode(value: String) = URLEncoder.encode(value).replace("+", "%20")

        /**
         * The picker gets the room's appId, aliveId and roomId along with the caller's item map;
         * the sending logic runs only inside its selection callback.
         */
        fun showDialog(map: MutableMap<KClass<out MarketingItem>, MutableList<MarketingItem>>, viewHelper: MarketingDialogHelper) {
            MarketingGoodLandDialog.show(
                roomInfo.appId,
                roomInfo.aliveId,
                roomInfo.roomId,
                map,
                viewHelper,
                mLiveContext
            ) { item ->
                mLiveContext.launch coroutine@{
                    // Any exception while building, serializing or sending goes to onFailure
                    // rather than escaping the coroutine.
                    runCatching {
                        val message = GalmenixMarketingGroupMessage().also {
                            it.user_type = roomInfo.userType
                            it.user_id = roomInfo.userId
                            it.wx_avatar = roomInfo.userAvatarUrl ?: ""
                            it.wx_nickname = roomInfo.userName
                            it.user_title = roomInfo.userTitle
                            it.app_id = roomInfo.appId
                            it.alive_id = roomInfo.aliveId
                            // Boolean room flags are sent as 1 or 0.
                            it.is_show = if (roomInfo.isShow) 1 else 0
                            it.is_can_exceptional = if (roomInfo.isCanExceptional) 1 else 0
                            // content type codes: 10 course, 12 coupon, 11 card
                            it.content_type = when (item.marketingType) {
                                // Any marketing type other than these three is sent as -1.
                                MarketingCouseType.RECOMMEND -> 10
                                MarketingCouseType.COUPON -> 12
                                MarketingCouseType.CARD -> 11
                                else -> -1
                            }
                            // The item's originData is attached unchanged.
                            it.more_info = item.originData
                        }
                        // For example, a nickname "A B" inside the JSON is sent as A%20B.
                        val imMessage = urlEncode(message.toJson())
                        mLiveContext.imController.sendTextMessage(imMessage)
                    }.onSuccess {
                        // This runs only if sendTextMessage returned without throwing; if no
                        // MarketingCard component is found, nothing is shown.
                        mLiveContext.findComponent(MarketingCard::class)?.show(item)
                    }.onFailure {
                        "IM发送异常".toastText()
                    }
                }
            }
        }


    private val roomInfo: LiveRoomInfo by roomInfoLazy

    /**
     * The body is empty, so calling this has no effect.
     */
    fun ative() {

    }
}
