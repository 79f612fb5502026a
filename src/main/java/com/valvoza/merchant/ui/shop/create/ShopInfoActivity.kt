/*
 * Renders the current shop's profile screen, with icon, name, certification, points, coupon count,
 * service expiry and main category, and wires the share and rename actions. All shop data comes
 * from the companion `listener`, which is set from outside before launch; `initData` reads it once
 * inside an `apply` block, binds the views and attaches click handlers, and `onDestroy` resets it
 * to null. The coupon count and the category label are filled later by presenter callbacks.
 * Event-bus events refresh the category and name labels after other screens change them.
 */
package com.valvoza.merchant.ui.shop.create

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import app.analytics.trackGlobalEvent
import app.data.model.ShopInfoResponse
import app.ext2.Event
import app.ext2.StatusBarUtils
import app.ext2.applyStatusBarPadding
import app.ext2.appendColoredText
import app.ext2.contextColor
import app.format.StringFormatter.formatMoney
import app.ext2.invisible as hidden
import app.ext2.loadImage
import app.ext2.onClick
import app.ext2.toastText
import app.ext2.visible
import com.lxj.xpopup.XPopup.Builder as PopupDialogBuilder
import app.shop.create.ActivityIds
import app.share.ShareManager
import app.tracking.sensors.SensorScreenTracker
import app.analytics.trackEvent
import app.analytics.trackViewScreenForActivity
import com.valvoza.base.share.XESharePlatform
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.core.shop.ShopInfoManager.SHOPTEXT
import com.valvoza.merchant.ui.purchase.PurchaseUIApi
import com.valvoza.merchant.ui.shop.R
import com.valvoza.merchant.ui.shop.dialog.ShopShareDialog
import com.valvoza.merchant.ui.shop.dialog.ShopShareQrDialog
import com.valvoza.merchant.ui.shop.model.ShopMainItem
import com.yy.mobile.rollingtextview.strategy.AlignAnimationStrategy
import kotlinx.android.synthetic.main.shu_activity_shop_info.*
import org.jetbrains.anko.startActivity

/**
 * Screen tracking reports this page through `sensorScreenViewTrackProperties`, and the event bus
 * delivers updates to `onEvent`.
 */
class ShopInfoActivity : BaseActivity(), SensorScreenTracker {

    override fun sensorScreenViewTrackProperties(): Array<Pair<String, Any?>> {
        return arrayOf(
            "page_submodule" to "首页",
            "page_name" to "店铺信息"
        )
    }

    companion object {
        /**
         * Companion-held shop data that this screen renders, shared by every instance of the
         * activity; when it is null, `initData` binds no shop fields at all.
         */
        var listener: ShopInfoResponse.Data? = null
    }
    /**
     * Resolved lazily, so the presenter is created on its first use in `initData`.
     */
    val mPresenter by lazy { getPresenter(ShopPresenter::class.java) }
    /**
     * Filled from `ShopInfoManager` in `initData` and passed to `ShopTypeSecActivity` when the
     * category row is tapped.
     */
    var shopId: String = ""
    /**
     * Seeded from the shared data in `initData` and overwritten by the category event, so the
     * picker always opens with the latest selection.
     */
    var currentShopCategory: String = ""

    /**
     * Returning true subscribes this activity to the event bus; without it `onEvent` would never
     * be called.
     */
    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        when (event.code) {
            // The payload is cast to String, so a non-String payload throws ClassCastException;
            // both the shared data and the local field are updated so a later picker launch starts
            // from the new category.
            ActivityIds.shopTypeSecHash -> {
                listener?.apply {
                    shopCategoryName = event.data as String
                }
                currentShopCategory = event.data as String
                mainBusiness.text = listener?.shopCategoryName
            }
            // Reads the name from `ShopInfoManager`'s cached shop info rather than from the event
            // payload.
            4083 -> {
                shopNameTv.text = ShopInfoManager.shopInfo.shopName
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared data so a later launch does not render this shop's stale values.
        listener = null
    }

    override fun getLayoutId(): Int {
        return R.layout.shu_activity_shop_info
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        StatusBarUtils.setup(this@ShopInfoActivity)
        // Pads the content below the status bar after `StatusBarUtils` has set it up.
        applyStatusBarPadding(contentLayout)
        shopId = ShopInfoManager.getCurrentShopId()
        // Every binding below sits inside this block and reads the data object's fields
        // unqualified, so activity members must be written as `this@ShopInfoActivity` where names
        // clash.
        listener?.apply {
            currentShopCategory = shopCategoryName ?: ""
            //店铺icon
            shop_icon.loadImage(
                shopIcon ?: "",
                error = R.mipmap.shu_shop_normal_icon,
                circleCrop = true
            )

            //店铺名称
            shopNameTv.text = shopName

            //店铺认证信息
            shopVertify.text =
                if (hadAttestation == "1") "已认证" else "未认证(请登录电脑端认证)"

            // Both flags are compared with the string "1"; any other value, including null, shows
            // the uncertified text.
            shopWxVertify.text = if (hadGzh == "1") {
                gzhInfo.gzhName
            } else {
                "未认证(请登录电脑端认证)"
            }
            //开通小鹅积分结算才展示
            if (authorityInfo.pointOpen == 1){
                // The view must be qualified here because inside apply a bare valvozaPoint resolves
                // to the listener's field.
                this@ShopInfoActivity.valvozaPoint.text = formatMoney(valvozaPoint)

                // The rolling view needs its character orders registered before text is set,
                // otherwise digits, '.' and '-' would not animate; this runs before the presenter
                // result arrives.
                couponCount.apply {
                    // 设置动画策略
                    setCharStrategy(AlignAnimationStrategy(AlignAnimationStrategy.TextAlignment.Center))
                    addCharOrder("0123456789") //开启数字作为元素的支持
                    addCharOrder(".") //开启.作为元素的支持
                    addCharOrder("-") //开启-作为元素的支持
                    // 设置动画时间插补器
                    animationInterpolator = AccelerateDecelerateInterpolator()
                }
                // The coupon count arrives asynchronously; the callback converts it to text, for
                // example 12 becomes "12".
                mPresenter.getShopInfoDisCountCoupon(this@ShopInfoActivity) {
                    couponCount.setText(it.toString())
                }

                ll_valvozaPoint.onClick {
                    trackViewScreenForActivity(this@ShopInfoActivity,"page_submodule" to "店铺页","page_name" to "小鹅点结算记录")
                    PurchaseUIApi.jumpGooseDot()
                }

                ll_couponCount.onClick {
                    trackViewScreenForActivity(this@ShopInfoActivity,"page_submodule" to "店铺页","page_name" to "优惠券列表")
                    PurchaseUIApi.jumpCouponsManage()
                }
            }
            //显示服务到期时间
            if (authorityInfo.timeLimitOpen == 1) {
                // `appendColoredText` adds to the existing text, so the view is cleared first; the
                // result reads as the gray expiry time followed by two spaces and the blue action
                // description.
                timelimitTv.text = ""
                timelimitTv.appendColoredText(expirationTime, contextColor(R.color.shu_gray_99))
                    .appendColoredText(
                        "  " + ShopInfoManager.getShopInfoActionDes(),
                        contextColor(R.color.shu_blue_10)
                    )

                hasBuyService.onClick {
                    trackViewScreenForActivity(this@ShopInfoActivity,"page_submodule" to "店铺页","page_name" to "店铺页_已购服务")
                    trackGlobalEvent("shop-purchased")
                    ShopInfoManager.jumpWebMarket("/v1/adminMobile/service/buyList")
                }

                timeLimitLayout.onClick {
                    trackViewScreenForActivity(this@ShopInfoActivity,"page_submodule" to "店铺页","page_name" to "店铺页_续费/立即选购")
                    // The tracking name depends on which `SHOPTEXT` label the action description
                    // currently matches; any other label sends an empty event name.
                    trackGlobalEvent(when (ShopInfoManager.getShopInfoActionDes()) {
                        SHOPTEXT.PurchaseImmediately.text ->{"shop-bye"}
                        SHOPTEXT.RenewalImmediately.text -> {"shop-renew"}
                        else -> ""
                    })
                    // `toInt()` throws NumberFormatException when `shopTypeId` is not numeric.
                    ShopInfoManager.jumpWebMarketVersion(ShopInfoManager.shopInfo.shopTypeId.toInt())
                }
                hasBuyService.visible()
                right_arrow_time.visible()
            }else{
                // Without the time-limit permission only the gray expiry time is shown, and the
                // purchased-services entry and its arrow are hidden.
                timelimitTv.text = ""
                timelimitTv.appendColoredText(expirationTime, contextColor(R.color.shu_gray_99))
                hasBuyService.hidden()
                right_arrow_time.hidden()
            }
            //换类型才展示
            if (authorityInfo.typeSelOpen == 1){
                typeSel.onClick {
                    trackViewScreenForActivity(this@ShopInfoActivity,"page_submodule" to "店铺页","page_name" to "选择主营类目")
                    trackGlobalEvent("shop-type")
                    startActivity<ShopTypeSecActivity>("shopId" to this@ShopInfoActivity.shopId, "currentShopCategory" to currentShopCategory)
                }
                // The callback's Pair carries a success flag and a name; the fetched name is shown
                // only when the flag is true and the name is not blank, otherwise the name from
                // the shared data is used.
                mPresenter.getShopcategoryType(this@ShopInfoActivity) {
                    if (it.first && it.second.isNotBlank()) {
                        mainBusiness.text = it.second
                    } else
                        mainBusiness.text = shopCategoryName
                }
                right_arrow.visible()
            }else{
                right_arrow.hidden()
            }
            //获取微信分享有关的信息
            spread.onClick { v ->
                trackGlobalEvent("shop-share")
                // 开始动画：缩放效果
                v.scaleX = 0.7f
                v.scaleY = 0.7f
                // The button snaps to 70% size and springs back to full size over 300 ms with an
                // overshoot.
                v.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(300)
                    .setInterpolator(OvershootInterpolator()) // 弹簧回弹效果
                    .start()


                // Rebuilt on every tap; sharing is enabled only when the homepage URL is
                // non-blank, and when it is blank the title, icon, URL and description keep their
                // defaults.
                val shareInfo = ShopMainItem.Share().apply {
                    enabled = !shopHomepageUrl.isNullOrBlank()
                    if (enabled) {
                        title = shopName
                        // The icon is either the remote icon string or a drawable resource id, so
                        // the share layer receives values of different types.
                        icon = if (!shopIcon.isNullOrBlank()) shopIcon
                            ?: "" else R.mipmap.shu_shop_normal_icon_share
                        url = shopHomepageUrl ?: ""
                        desc = "发现一家好店，推荐给你"
                    }
                }
                //分享
                PopupDialogBuilder(this@ShopInfoActivity)
                    .asCustom(ShopShareDialog(
                        listOf(
                            ShopShareDialog.ShareItem(0,action = {
                                trackEvent("APP00001_click_share_shop", "shop_share_type" to "微信",
                                    "shop_enter_page" to "店铺信息页")
                                trackGlobalEvent("shop-share-wx")
                                if (shareInfo.enabled) {
                                    // Sends the link card to a WeChat chat; the second item below
                                    // sends the same card to WeChat Moments.
                                    ShareManager.shareLink(
                                        this@ShopInfoActivity,
                                        XESharePlatform.WECHAT_CHATS,
                                        shareInfo.url,
                                        shareInfo.title,
                                        shareInfo.desc,
                                        shareInfo.icon
                                    )
                                } else {
                                    toastText("当前分享字段为空，暂不可用")
                                }
                            }),
                            ShopShareDialog.ShareItem(1,action = {
                                trackEvent("APP00001_click_share_shop", "shop_share_type" to "朋友圈",
                                    "shop_enter_page" to "店铺信息页")
                                trackGlobalEvent("shop-share-friendcicle")
                                if (shareInfo.enabled) {
                                    ShareManager.shareLink(
                                        this@ShopInfoActivity,
                                        XESharePlatform.WECHAT_MOMENTS,
                                        shareInfo.url,
                                        shareInfo.title,
                                        shareInfo.desc,
                                        shareInfo.icon
                                    )
                                } else {
                                    toastText("当前分享字段为空，暂不可用")
                                }
                            }),
                            ShopShareDialog.ShareItem(2,action = {
                                trackEvent("APP00001_click_share_shop", "shop_share_type" to "二维码",
                                    "shop_enter_page" to "店铺信息页")
                                trackGlobalEvent("shop-share-qccode")
                                if (shareInfo.enabled) {
                                    // The QR dialog encodes the raw homepage URL; unlike the other
                                    // items, a disabled share does nothing here and shows no
                                    // toast.
                                    PopupDialogBuilder(this@ShopInfoActivity)
                                        .asCustom(ShopShareQrDialog(shopHomepageUrl ?: "","shop-share-qccode-save", "店铺信息页"))
                                        .show()
                                }
                            }),
                            ShopShareDialog.ShareItem(3, action = {
                                trackEvent("APP00001_click_share_shop", "shop_share_type" to "复制链接",
                                    "shop_enter_page" to "店铺信息页")
                                trackGlobalEvent("shop-share-copylink")
                                if (shareInfo.enabled) {
                                // 获取系统剪贴板服务
                                val clipboardManager =
                                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                // 创建一个ClipData对象
                                val clipData = ClipData.newPlainText("店铺链接", shopHomepageUrl)
                                // 将ClipData对象设置到剪贴板
                                clipboardManager.setPrimaryClip(clipData)
                                // The copied text is `shopHomepageUrl` itself, which `enabled`
                                // guarantees is not blank.
                                toastText("复制成功")
                                } else {
                                    toastText("当前分享字段为空，暂不可用")
                                }
                            })
                        )
                    )).show()

            }
            //去编辑店铺名
            editeShopName.onClick {
                // Both the edit icon and the name label open the same rename screen.
                startActivity<ShopNameEditeActivity>()
            }
            shopNameTv.onClick {
                startActivity<ShopNameEditeActivity>()
            }
        }
    }

}
