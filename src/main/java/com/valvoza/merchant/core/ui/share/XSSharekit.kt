/*
 * Decides whether a shop may earn from a resource and overlays or removes a purchase prompt on a
 * given view based on the answer. It also opens two share popups, one for a shop and one for a
 * resource. checkProfit runs its check in a GlobalScope coroutine bound to the top activity's
 * lifecycle, then changes the view tree in the then block. When the check reports code 3007, it
 * first fills in a missing shop icon or link, and the prompt's button later passes those values to
 * the resource share popup. The resource popup needs an image and a title. The shop popup needs a
 * name and a URL.
 */
package com.valvoza.merchant.core.ui.share

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.qrcode.XSShareCourseItem
import app.qrcode.XSShareShopItem
import app.analytics.trackEvent
import app.util.exception.friendlyMessage
import app.ext2.onClick
import app.ext2.toastText
import com.valvoza.app.sdk.core.service.consumer.goods.GoodsApi
import com.valvoza.app.sdk.goods.profit.ProfitErrorHandler
import com.valvoza.base.tools.ext.asyncWithLifecycle
import com.valvoza.base.tools.ext.then
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.merchant.core.ui.R
import com.valvoza.merchant.sdk.core.service.net.ValvozaException
import com.valvoza.shop.sdk.core.service.profit.ProfitCheckApi
import com.lxj.xpopup.XPopup
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.coroutines.GlobalScope

/**
 * Stateless apart from the two lazily built helpers, so any screen can call it without setup.
 */
object XSSharekit {
    /**
     * Each helper is created on first access and then reused for every later call.
     */
    private val goodsApiLazy = lazy { GoodsApi() }
    private val profitErrorHandlerLazy = lazy { ProfitErrorHandler(false) }
    private val goodsApi : GoodsApi get() = goodsApiLazy.value
    private val profitErrorHandler : ProfitErrorHandler get() = profitErrorHandlerLazy.value

    /**
     * @param resource_type 资源类型，注意类型值含义
     *  1: 图文; 2: 音频; 3: 视频; 4: 直播; 5: 会员 ; 6: 专栏; 8: 大专栏
     * @param resource_id 商品id
     * @param buttonDesc 按钮文案,建议使用按钮文字，如"介绍下"
     * @param imageUrl 分享priviche弹框绘制图
     * @param title 分享priviche弹框中的标题
     * @param price 分享priviche弹框中的价格
     * @param underLinePrice 分享priviche弹框中的划线价
     * @param shopLogo 分享商品对应的小店图标，可为空
     * @param link 分享商品的h5链接
     * @param available 应对特殊业务场景，如果不传用checkGoodsProfit查询
     * @param content_appid 内容服务所属小店id
     * @param onError 异步网络错误回调
     * @param result 返回小店是否有收益权限(两种情况，成功和异常时返回错误码)
     */
    fun checkProfit(
        anchorView: View,
        app_id: String,
        resource_id: String,
        resource_type: Int,
        buttonDesc: String,
        imageUrl: String,
        title: String,
        price: CharSequence,
        underLinePrice: CharSequence,
        shopLogo: String? = "",
        link: String,
        available: Boolean? = null,
        blur: Boolean = false,
        content_appid: String,
        onError: ((Throwable) -> Unit)? = null,
        result : ((Boolean,Int) -> Unit)? = null
    ) {
        // These are mutable copies because the 3007 branch may replace them. The button's click
        // listener captures them, so it sees the filled-in values.
        var shopIcon_ = shopLogo.orEmpty()
        var link_ = link
        // If there is no top activity, or it is not a LifecycleOwner, nothing runs and neither
        // callback is called.
        val activity = ActivityUtils.getTopActivity()
        (activity as? LifecycleOwner)?.let { lifecycleOwner ->
            GlobalScope.asyncWithLifecycle(lifecycleOwner) {
                try {
                    // An explicit false is thrown as code 3007. It then takes the same
                    // not-available path as a 3007 reported by the server, including the icon and
                    // link lookup.
                    if (available == false) {
                        throw ValvozaException(3007, "available is false")
                    }
                    // An explicit true returns ProfitResult(true, 0) without any network call.
                    available?.let {
                        return@asyncWithLifecycle ProfitResult(it, 0)
                    }
                    // With available null, the network answer decides, and the code is 0 whichever
                    // way it goes.
                    return@asyncWithLifecycle ProfitResult(
                        goodsApi.checkGoodsProfit(
                            app_id,
                            content_appid,
                            resource_id,
                            resource_type
                        ),
                        0
                    )
                } catch (e : Throwable) {
                    // The error may come wrapped in BaseViewModel.Failure or as a bare
                    // ValvozaException, so both forms are unwrapped.
                    val xsError = (e as? BaseViewModel.Failure)?.exception as? ValvozaException
                        ?: e as? ValvozaException
                    val xsErrorCode = xsError?.code ?: -1
                    // Any code other than 3007, including -1 for errors that are not
                    // ValvozaException, is a real failure. The handler may consume it, otherwise a
                    // toast is shown. The null result means the then block never calls result and
                    // never touches the view.
                    if (xsErrorCode != 3007) {
                        if (!profitErrorHandler.handleProfitError(e)) {
                            toastText(e.friendlyMessage())
                        }
                        onError?.invoke(e)
                        return@asyncWithLifecycle null
                    }
                    // Only code 3007 gets here. For example, available = false gives
                    // ProfitResult(false, 3007).
                    val profitResult = ProfitResult(false,xsErrorCode)
                    try {
                        // A live resource (type 4) can fill in both the icon and the link from the
                        // live-room lookup. Every other type fills in only the icon, from the shop
                        // lookup.
                        if (resource_type == 4) {
                            //分享直播时，缺失的shopIcon和url用直播间接口返回的信息补全
                            if (shopIcon_.isBlank() || link_.isBlank()) {
                                val shopEntiryAlive = ProfitCheckApi.shopInfoAlive(app_id,resource_type)
                                shopEntiryAlive?.let {
                                    // Only the blank fields are replaced. A value the caller
                                    // supplied is kept even when the lookup returns a different
                                    // one.
                                    val shopIcon_alive = if (shopIcon_.isBlank()) it.base?.shopLogo ?: "" else shopIcon_
                                    val link_alive = if (link_.isBlank()) it.alive?.h5Url ?: "" else link_
                                    shopIcon_ = shopIcon_alive
                                    link_ = link_alive
                                }
                            }
                        } else {
                            if (shopIcon_.isBlank()) {
                                val shopEntiryAlive = ProfitCheckApi.shopInfo(app_id)
                                shopEntiryAlive?.let {
                                    val shopIcon_shop = shopEntiryAlive.base?.shopLogo
                                    //外层shopIcon使用小店信息
                                    shopIcon_ = shopIcon_shop ?: ""
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        // If the lookup fails, the whole result is dropped, so the view is left
                        // unchanged and result is never called.
                        toastText(e.friendlyMessage())
                        onError?.invoke(e)
                        return@asyncWithLifecycle null
                    }
                    return@asyncWithLifecycle profitResult
                }
            }.then {
                (it as? ProfitResult)?.let { result_ ->
                    result?.invoke(result_.isAvailable,result_.code)
                    // Requires anchorView to be attached to a ViewGroup parent when the check
                    // finishes. Otherwise this cast throws.
                    val parent = anchorView.parent as ViewGroup
                    val index = parent.indexOfChild(anchorView)
                    val anchorViewLP = anchorView.layoutParams
                    if (result_.isAvailable.not()) {
                        // If the anchor is already inside a wrapper, the prompt is not added
                        // again, so repeated not-available checks stay idempotent.
                        if (parent.id == R.id.appui_xs_wrapper) return@let
                        // The anchor is removed first, because a view can have only one parent
                        // before it goes into the wrapper.
                        parent.removeViewAt(index)
                        val wrapper = FrameLayout(anchorView.context).apply {
                            id = R.id.appui_xs_wrapper
                        }
                        wrapper.addView(anchorView)
                        // The overlay is added after the anchor, so inside the FrameLayout it sits
                        // on top of the anchor.
                        val layout =
                            LayoutInflater.from(anchorView.context).inflate(R.layout.appui_dialog_xs_profit, wrapper, false).apply {
                                if (blur) {
                                    // The blur layer is inflated only on request and sits inside
                                    // the overlay layout.
                                    findViewById<ViewStub>(R.id.blurViewStub).inflate()
                                }
                                val btn = findViewById<TextView>(R.id.btn)
                                btn.text = buttonDesc
                                btn.onClick {
                                    // Uses the icon and link as they were when the check finished,
                                    // including any values filled in by the lookup.
                                    showShareDialog(imageUrl, shopIcon_, title, price, underLinePrice, link_)
                                    // Maps the numeric type to the labels listed in the KDoc.
                                    // Types it does not know, such as 7, send an empty label.
                                    val resource_type_text = when (resource_type) {
                                        1 -> "图文"
                                        2 -> "音频"
                                        3 -> "视频"
                                        4 -> "直播"
                                        5 -> "会员"
                                        6 -> "专栏"
                                        8 -> "大专栏"
                                        else -> ""
                                    }
                                    // Logged on each tap, right after the share popup is asked to
                                    // open.
                                    this.trackEvent(
                                        "APP00002_resource_pay",
                                        "resource_type" to resource_type_text
                                    )
                                }
                            }

                        wrapper.addView(layout)
                        // The wrapper takes the anchor's old slot and layout params. For example,
                        // an anchor at index 2 is replaced by a wrapper at index 2 with the same
                        // size rules.
                        parent.addView(wrapper, index, anchorViewLP)
                    } else {
                        // Reverses the wrapping only when the anchor is currently inside the
                        // wrapper. An unwrapped anchor is left alone.
                        if (parent.id != R.id.appui_xs_wrapper) return@let
                        val grandparent = parent.parent as ViewGroup
                        val wrapperIndex = grandparent.indexOfChild(parent)
                        // The anchor is detached from the wrapper before the wrapper is removed,
                        // so it can be re-added to the grandparent.
                        parent.removeView(anchorView)
                        grandparent.removeView(parent)
                        // Puts the anchor back where the wrapper was, using the params saved
                        // before the move.
                        grandparent.addView(anchorView, wrapperIndex, anchorViewLP)
                    }
                }
            }
        }
    }

    /**
     * isAvailable drives the view change. code is 0 on the available or direct-query path and 3007
     * on the not-available path.
     */
    data class ProfitResult(
        val isAvailable: Boolean,
        val code : Int
    )

    /**
     * Shares the shop itself rather than a single resource. The shop lookup supplies the name,
     * icon and default URL.
     */
    fun showShareDialog(app_id: String, shareLink: String? = null) {
        var shopIcon = ""
        var shopName = ""
        var url = ""
        val activity = ActivityUtils.getTopActivity()
        (activity as? LifecycleOwner)?.let { lifecycleOwner ->
            GlobalScope.asyncWithLifecycle(lifecycleOwner) {
                try {
                    // Any lookup exception becomes null, so the fields stay empty and the then
                    // block shows the error toast.
                    ProfitCheckApi.shopInfo(app_id)
                } catch (e: Exception) {
                    null
                }?.let { shopInfo ->
                    shopIcon = shopInfo.base?.shopLogo ?: ""
                    shopName = shopInfo.base?.shopName ?: ""
                    // A non-empty shareLink wins over the shop's own URL.
                    url = if (!shareLink.isNullOrEmpty()) {
                        shareLink
                    } else shopInfo.domain?.h5Url ?: ""
                }
            }.then {
                // The top activity is read again here, because it may have changed while the
                // lookup ran.
                val activity_ = ActivityUtils.getTopActivity()
                // Name and URL must both be non-blank. The icon may be empty.
                if (shopName.isNotBlank() && url.isNotBlank()) {
                    XPopup.Builder(activity_)
                        .dismissOnTouchOutside(true)
                        .asCustom(XSShareShopDialog(activity_, XSShareCourseItem(shopName, shopIcon, url)))
                        .show()
                } else {
                    toastText("分享参数出错，请稍后重试")
                }
            }
        }
    }

    //imageUrl和title都不为空时才展示分享弹框
    fun showShareDialog(imageUrl: String, shopIcon: String, title: String, price: CharSequence,underLinePrice: CharSequence, link: String) {
        // With no top activity, it returns without showing a popup or a toast.
        val activity = ActivityUtils.getTopActivity() ?: return
        // A blank link or icon does not block the popup. Only the image and the title are checked.
        if (imageUrl.isNotBlank() && title.isNotBlank()) {
            XPopup.Builder(activity)
                .dismissOnTouchOutside(true)
                .asCustom(XSShareCourseDialog(activity, XSShareShopItem(imageUrl, shopIcon, title, price,underLinePrice, link)))
                .show()
        } else {
            toastText("分享参数出错，请稍后重试")
        }
    }
}
