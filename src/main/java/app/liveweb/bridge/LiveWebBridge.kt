/*
 * Serves as the base bridge for calls from a live web page. Sharing the store, closing, opening a
 * new page and showing a course have working defaults built on the activity and the share kit. The
 * remaining hooks do nothing, and getPlayerState returns 4, until a subclass such as a room bridge
 * overrides them.
 */
package app.liveweb.bridge

import android.app.Activity
import app.ext2.toastText
import app.log.logDebug
import com.valvoza.merchant.core.ui.share.XSSharekit
import com.valvoza.student.ui.slive.liveroom.SLiveRoomWebActivity
import com.valvoza.student.ui.slive.model.SLiveShareMetadata

open class LiveWebBridge(
    val activity: Activity,
    val appId:String,
    val shareInfo: SLiveShareMetadata? = null
) {
    open fun updateLiveNumber(status: String, viewCount: Int) {}
    open fun shareStore() {
        logDebug("LiveWeb.clickMainPage")
        // Reads shareInfo once into a local; when it is null a toast is shown instead of the share
        // dialog.
        val info = shareInfo
        if (info != null) {
            XSSharekit.showShareDialog(info.appId)
        } else {
            toastText("无法获取店铺信息")
        }
    }
    open fun closePage() {
        logDebug("LiveWeb.closePage")
        activity.finish()
    }
    open fun openPage(title: String, url: String) {
        logDebug("LiveWeb.openPage.title: $title, url: $url")
        // The new page is opened with this bridge's appId and takes the given title.
        SLiveRoomWebActivity.start(activity, appId, url, title)
    }
    open fun showCourse(
        targetUrl: String,
        imgUrl: String,
        linePrice: String,
        price: String,
        title: String,
        shopLogo: String
    ) {
        logDebug("LiveWeb.showCourse")
        // The arguments are not in the order of this method's parameters: image, logo, title,
        // price, line price, then target URL.
        XSSharekit.showShareDialog(
            imgUrl,
            shopLogo,
            title,
            price,
            linePrice,
            targetUrl
        )
    }
    open fun handleAction(action: String) {}
    open fun onWebReady() {}
    open fun startLive() {}
    open fun stopLive() {}
    open fun shareLive() {}
    /**
     * 4 is the same "other" code that the room bridge returns when it has no known player state.
     */
    open fun getPlayerState(): Int = 4
    open fun showCourseware(show: Boolean) {}
    open fun showVideo(show: Boolean) {}
    open fun showVideoAndWeb() {}
}
