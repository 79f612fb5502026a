/*
 * Shows the merchant's shop list and handles picking, creating and asking about shops. onLazyLoad
 * wires the observers and RecyclerView, then asks the presenter for the list. Each list result
 * updates the adapter, writes the create and auth flags onto ShopListActivity's shared statics,
 * and then either leaves the page or may offer the WeChat binding dialog. Rows are drawn by three
 * delegates chosen by itemType: 0 is a shop, 1 is the consult QR card and 2 is a footer
 * placeholder. Views are looked up through a per-view cache that onDestroyView clears.
 */
package com.valvoza.merchant.ui.shop.create

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.f1
import com.hjq.toast.m
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.app.core.config.AppConfig
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.base.statistics.StatisticsTracker
import com.valvoza.base.theme.ThemeHelper
import com.valvoza.base.tools.easyadapter.ItemViewDelegate
import com.valvoza.base.tools.easyadapter.ViewHolder
import com.valvoza.base.tools.ext.EventMessage
import com.valvoza.base.tools.ext.bindAdapter
import com.valvoza.base.tools.ext.bold
import com.valvoza.base.tools.ext.color
import ui.dp2px
import com.valvoza.base.tools.ext.easyAdapter
import app.ext2.gone
import com.valvoza.base.tools.ext.linear
import app.ext2.onClick
import com.valvoza.base.tools.ext.onItemClick
import com.valvoza.base.tools.ext.postEvent
import app.ext2.toast
import app.ext2.visible
import app.ext2.visibleIf
import com.valvoza.base.tools.ext.withItemAnimator
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.widget.shape.ShapeTextView
import com.valvoza.merchant.core.account.CharacterManager
import com.valvoza.merchant.core.sensor.sensor
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.merchant.sdk.core.service.net.BUserIdProvider
import com.valvoza.merchant.sdk.core.service.shop.ShopApi
import com.valvoza.merchant.ui.account.AccountUIApi
import com.valvoza.merchant.ui.shop.R
import com.valvoza.merchant.ui.shop.ShopUIApi
import com.valvoza.merchant.ui.shop.dialog.ShopNotifyEnableDialog
import com.valvoza.merchant.ui.shop.dialog.ShopShareQrDialog
import com.valvoza.merchant.ui.shop.model.ShopInfo
import jp.wasabeef.recyclerview.animators.r
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.startActivity
import java.util.Calendar

class ShopListFragment : BaseLazyFragment() {
    /**
     * Set as soon as showBindWxDialogIfNeeded first runs, even when no binding is needed, so the
     * check happens at most once per fragment instance.
     */
    var bindWxShown = false

    private fun initListeners() {
        (findCachedView(R.id.smart_layout) as SmartRefreshLayout).M {
            // Pull-to-refresh simply reloads the list; the result arrives through the shopListData
            // observer below.
            presenter.loadShopList()
        }
        presenter.shopListData.observe(this) { state ->
            ShopListActivity.canCreateShop = state.data.canCreateShop
            ShopListActivity.hasAuth = state.data.hasAuth
            shopList = state.data.shopList

            (findCachedView(R.id.rv) as RecyclerView).easyAdapter().replaceData(state.data.shopList)
            // Leaves the loading state set by onLazyLoad or by a shop click.
            stateViewContent()

            (findCachedView(R.id.smart_layout) as SmartRefreshLayout).Q()

            (findCachedView(R.id.stv_create) as ShapeTextView).visible()
            // 超过两项且没有非试用期的店铺时，显示咨询按钮
            if (state.data.shopList.size > 2) {
                // A non-trial shop is a real shop row (itemType 0) whose applyStatus is not "0".
                // For example, with three entries where the only shop row has status "0", none
                // qualify and the consult button is shown. With two or fewer entries it is always
                // shown.
                val haveNonTrial = state.data.shopList.any { it.applyStatus != "0" && it.itemType == 0 }
                if (!haveNonTrial) {
                    (findCachedView(R.id.iv_consult) as ImageView).visible()
                }
            } else {
                (findCachedView(R.id.iv_consult) as ImageView).visible()
            }

            // A list of exactly two entries leaves this page. In multi-shop mode it opens shop
            // creation, forwarding needJumpMainPage, but only when hasAuth is true. Otherwise it
            // goes straight to the main page. Any other size offers the binding dialog instead.
            if (state.data.shopList.size == 2) {
                if (AppConfig.getInstance().isMultiShopMode()) {
                    if (state.data.hasAuth) {
                        activity?.startActivity<ShopCreateActivity>("isNeedJumpMainPage" to needJumpMainPage)
                        activity?.finish()
                    }
                } else {
                    ShopUIApi.toMainPage()
                    activity?.finish()
                }
            } else {
                showBindWxDialogIfNeeded()
            }
        }
        // If no rows have loaded yet, a full error state with the code replaces the list.
        // Otherwise the rows already shown stay and only the message appears.
        presenter.failureData.observe(this) {
            (findCachedView(R.id.smart_layout) as SmartRefreshLayout).Q()
            if ((findCachedView(R.id.rv) as RecyclerView).easyAdapter().data.isEmpty()) {
                stateViewError(it.code, it.content)
            } else {
                stateViewShowMessage(it.content)
            }
        }
        (findCachedView(R.id.stv_create) as ShapeTextView).onClick {
            AnalyticsTracker.trackClick("shop#shop_select_page", "创建店铺")
            // canCreateShop comes from the last list response. Outside multi-shop mode, creation
            // is told to jump to the main page afterward.
            if (ShopListActivity.canCreateShop) {
                if (AppConfig.getInstance().isMultiShopMode()) {
                    activity?.startActivity<ShopCreateActivity>()
                } else {
                    activity?.startActivity<ShopCreateActivity>("isNeedJumpMainPage" to true)
                }
            } else {
                m.w("您创建的试用期店铺数量已达到上限")
            }
        }
    }

    /**
     * Copy of the most recent list from the presenter.
     */
    private var shopList: List<ShopInfo> = emptyList()

    /**
     * Delegate for itemType 2 rows, which only show the footer layout and bind nothing.
     */
    class PlaceholderItem :
        ItemViewDelegate<ShopInfo> {
        override fun getItemLayoutId() = R.layout.item_shop_list_footer_layout

        override fun isForViewType(
            item: ShopInfo,
            i: Int
        ): Boolean {
            return item.itemType == 2
        }

        // 底部占位项，无需绑定数据
        override fun convert(
            holder: ViewHolder,
            t: ShopInfo,
            i: Int
        ) {
        }
    }

    private fun initRecycleView() {
        // Delegate for the itemType 1 consult card, which shows a QR image.
        val consultItem = object : ItemViewDelegate<ShopInfo> {
            override fun getItemLayoutId() = R.layout.item_shop_no_shop_list_layout

            override fun convert(holder: ViewHolder, t: ShopInfo, position: Int) {
                holder.getView<TextView>(R.id.tv_cancel).bold()
                val ivQrcode = holder.getView<ImageView>(R.id.iv_qrcode)
                // 只展示二维码图片上部 70% 的区域
                val resource = BitmapFactory.decodeResource(
                    resources,
                    R.mipmap.img_consultation_qrcode
                )
                // The crop keeps the full width and the top 70% of the rows, so a 1000-pixel-tall
                // image shows 700 rows. The decoded source is recycled once the cropped bitmap
                // exists, because only the crop is displayed.
                ivQrcode.setImageBitmap(
                    Bitmap.createBitmap(
                        resource,
                        0,
                        0,
                        resource.width,
                        (resource.height * 0.7f).toInt()
                    )
                )
                resource.recycle()
            }

            override fun isForViewType(item: ShopInfo, position: Int): Boolean {
                return item.itemType == 1
            }
        }

        val footerItem = PlaceholderItem()

        // Delegate for real shops (itemType 0). It fills logo, name, expiry text, status colors,
        // access roles and the expired mask.
        val shopItem = object : ItemViewDelegate<ShopInfo> {
            override fun getItemLayoutId() = R.layout.item_shop_list

            override fun convert(holder: ViewHolder, t: ShopInfo, position: Int) {
                val ivShopIcon = holder.getView<ImageView>(R.id.iv_shop_icon)
                val tvShopName = holder.getView<TextView>(R.id.tv_shop_name)
                val statusBackground = holder.getView<View>(R.id.view_status_bg)
                val shopExpireName = holder.getView<ImageView>(R.id.shop_expire_name)
                val tvShopAuth = holder.getView<TextView>(R.id.tv_shop_auth)
                val shopExpireIcon = holder.getView<ImageView>(R.id.shop_expire_icon)
                val shopExpireIconMask = holder.getView<View>(R.id.shop_expire_icon_mask)
                val tag = holder.getView<TextView>(R.id.tv_month_card_tag)

                com.bumptech.glide.f.G(requireActivity()).load(t.logo)
                    .d2(ivShopIcon)

                tvShopName.text = t.shopName

                // Status "0" gets the trial prefix and every other status gets the validity
                // prefix. Expired shops also get a suffix after expireTime.
                holder.setText(
                    R.id.tv_expire_date,
                    (if (t.applyStatus.toInt() == 0) {
                        "试用期至："
                    } else {
                        "有效期至："
                    }) + t.expireTime + (if (t.isExpired) "(已过期)" else "")
                )
                // The name's max width is the screen width less 218dp when the month-card tag is
                // shown, or less 154dp when it is not, so the name never runs under the tag.
                if (t.hasMonthCard) {
                    tvShopName.maxWidth = ThemeHelper.getScreenWidth() - dp2px(218f)
                } else {
                    tvShopName.maxWidth = ThemeHelper.getScreenWidth() - dp2px(154f)
                }

                // Only statuses 0, 4, 7 and 8 set a color and label. Any other value sets neither,
                // so a recycled holder keeps the ones from its previous binding.
                when (t.applyStatus.toInt()) {

                    0 -> {
                        statusBackground.setBackgroundColor(color(R.color.color_FFFF9D4D))
                        shopExpireName.imageResource = R.mipmap.img_shop_list_shop_label_trial
                    }

                    4 -> {
                        statusBackground.setBackgroundColor(color(R.color.color_shop_status_4))
                        shopExpireName.imageResource = R.mipmap.img_shop_list_shop_label_status_4
                    }

                    7 -> {
                        statusBackground.setBackgroundColor(color(R.color.color_shop_status_7))
                        shopExpireName.imageResource = R.mipmap.img_shop_list_shop_label_status_7
                    }

                    8 -> {
                        statusBackground.setBackgroundColor(color(R.color.color_shop_status_8))
                        shopExpireName.imageResource = R.mipmap.img_shop_list_shop_label_status_8
                    }
                }

                // Roles are joined with "、". With no roles, the line is hidden entirely.
                if (t.accessRoles.isEmpty()) {
                    tvShopAuth.gone()
                } else {
                    tvShopAuth.visible()
                    tvShopAuth.text =
                        "访问身份：" + t.accessRoles.joinToString("、")
                }

                // 已过期的时候，让失效遮罩呈现
                if (t.isExpired) {
                    shopExpireIcon.visible()
                    shopExpireIconMask.visible()
                    statusBackground.gone()
                } else {
                    statusBackground.visible()
                    shopExpireIcon.gone()
                    shopExpireIconMask.gone()
                }

                tag.visibleIf(t.hasMonthCard)
            }

            override fun isForViewType(item: ShopInfo, position: Int): Boolean {
                return item.itemType == 0
            }
        }

        // Captured by the click lambda and overwritten on every successful fetch.
        var shopId = ""
        (findCachedView(R.id.iv_consult) as ImageView).onClick {
            requireActivity().showLoading()
            lifecycleScope.launch {
                // Only the first value of the presenter's result is used. When it is null, the
                // click ends with a network-unavailable toast.
                val response = presenter.fetchShopInfo().first
                if (response != null) {
                    // A missing data or shopId falls back to an empty string, and that value is
                    // still passed to the QR dialog.
                    shopId = response.data?.shopId ?: ""

                    // The loading indicator is hidden, the analytics and statistics events are
                    // sent, and then the share QR dialog opens on the main dispatcher.
                    withContext(Dispatchers.Main) {
                        requireActivity().hideLoading()
                        sensor(
                            "APP00001_click_share_shop",
                            "shop_consult_type" to "二维码",
                            "shop_consult_page" to "店铺选择页"
                        )

                        StatisticsTracker.onEvent("shop-consult-qccode")
                        XPopup.Builder(context)
                            .asCustom(
                                ShopShareQrDialog(
                                    true,
                                    shopId,
                                    "shop-consult-qccode-save",
                                    "店铺选择页"
                                )
                            )
                            .show()
                    }
                } else {
                    requireActivity().hideLoading()
                    toast("当前网络未连接")
                }
            }
        }

        // Delegates are matched by itemType through isForViewType. The adapter starts empty and is
        // filled by the shopListData observer.
        val delegates = arrayListOf<ItemViewDelegate<ShopInfo>>(shopItem, consultItem, footerItem)
        (findCachedView(R.id.rv) as RecyclerView)
            .linear(1)
            .withItemAnimator(r())
            .bindAdapter(ArrayList(), delegates)
            .onItemClick { data, _, i ->
                if (data[i].itemType == 0) {
                    // Only shop rows react to clicks. The page shows loading while the presenter
                    // switches shops.
                    stateViewLoading()

                    // One callback calls E on the refresh layout and the other returns the page to
                    // its content state. needJumpMainPage is passed through unchanged.
                    presenter.switchShop(activity as BaseActivity, data[i].shopId, data[i].applyStatus, {
                        (findCachedView(R.id.smart_layout) as SmartRefreshLayout).E()
                    }, true, {
                        stateViewContent()
                    }, needJumpMainPage)

                    AnalyticsTracker.trackClick("shop#shop_select_page", "选择店铺")
                }
            }
        (findCachedView(R.id.rv) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Running vertical offset built from the deltas, because RecyclerView reports only the
            // change per scroll.
            var mScrollY = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                mScrollY += dy
                updateTitleAlpha(mScrollY)
            }
        })
    }

    /**
     * Runs only after list loads whose size is not two, and at most once per instance because of
     * bindWxShown.
     */
    private fun showBindWxDialogIfNeeded() {
        if (!bindWxShown) {
            bindWxShown = true
            if (CharacterManager.needBindWx()) {
                // 未到下次提醒时间时不再弹窗
                val nextShowTime = DialogManage.nextShowTime
                val timeSpan = f1.b0(nextShowTime, 1000)
                // Returns early when a next-show time has been stored and the span computed from
                // it is positive. A stored time of zero never suppresses the dialog.
                if (nextShowTime != 0L && timeSpan > 0L) return
                // Takes three callbacks. The first two bind WeChat, and the third records when the
                // dialog may appear again.
                DialogManage.showBindWxDialog(requireContext(), { dialog ->
                    lifecycleScope.launch {
                        // If binding fails, the user sees a toast, the dialog is left open and
                        // nothing else happens.
                        val bindResult = AccountUIApi.bindWechat()
                        if (!bindResult) {
                            toast("微信绑定失败")
                            return@launch
                        }

                        dialog.r()
                        // Sync failures are swallowed by runCatching. This first path syncs only
                        // when a non-empty bUserId exists.
                        runCatching {
                            if (BUserIdProvider.getInstance().bUserId.length > 0) {
                                ShopApi.syncWxBindState()
                            }
                        }

                        // Event 4083 with true is posted after any successful bind, whether or not
                        // the sync ran or succeeded. Then E is called on the refresh layout on the
                        // main dispatcher.
                        postEvent(EventMessage.create(4083, true))

                        withContext(Dispatchers.Main) {
                            (findCachedView(R.id.smart_layout) as SmartRefreshLayout).E()
                        }
                    }
                }, { dialog ->
                    lifecycleScope.launch {
                        val bindResult = AccountUIApi.bindWechat()
                        if (!bindResult) {
                            toast("微信绑定失败")
                            return@launch
                        }
                        dialog.r()
                        // Unlike the first callback, this one syncs without checking bUserId.
                        runCatching {
                            ShopApi.syncWxBindState()
                        }

                        postEvent(EventMessage.create(4083, true))

                        withContext(Dispatchers.Main) {
                            (findCachedView(R.id.smart_layout) as SmartRefreshLayout).E()
                        }
                    }
                }, {
                    val calendar = Calendar.getInstance()
                    // A true flag pushes the next prompt 7 days ahead of now, and false pushes it
                    // 1 day ahead.
                    calendar.add(Calendar.DATE, if (it) 7 else 1)
                    DialogManage.nextShowTime = calendar.timeInMillis
                })
            }
        }
    }

    private fun showContactDialog() {
        XPopup.Builder(context)
            .dismissOnTouchOutside(true)
            .dismissOnBackPressed(true)
            .asCustom(ShopNotifyEnableDialog({
                // The dialog hands back an address, which becomes a mailto URI. ACTION_SENDTO with
                // a chooser limits the choice to apps that handle that scheme.
                val uri = Uri.parse("mailto:$it")
                val intent = Intent(Intent.ACTION_SENDTO, uri)
                context?.startActivity(
                    Intent.createChooser(intent, "请选择邮件类应用")
                )
            }))
            .show()
    }

    /**
     * Null when the fragment has no arguments, because the safe call in onLazyLoad then yields
     * null.
     */
    var needJumpMainPage: Boolean? = false

    override fun onLazyLoad() {
        super.onLazyLoad()
        // When arguments exist but lack the key, the value defaults to true.
        needJumpMainPage = arguments?.getBoolean("isNeedJumpMainPage", true)
        // Observers and the adapter are set up before the first load request so the result has
        // somewhere to go.
        initListeners()

        initRecycleView()
        presenter.loadShopList()
        stateViewLoading()
    }


    /**
     * Set by the host through updateScrollAlphaCallback. While it is null, scroll updates are
     * dropped.
     */
    var scrollAlphaCallback: ((Int) -> Unit)? = null

    fun updateScrollAlphaCallback(call: (Int) -> Unit) {
        this.scrollAlphaCallback = call
    }

    /**
     * Created lazily on first access, so it first exists when onLazyLoad touches it.
     */
    val presenter: ShopPresenter by lazy { viewModel(ShopPresenter::class.java) as ShopPresenter }

    /**
     * Maps the scroll offset to an alpha from 0 to 255 over the first 300 pixels. For example, 150
     * gives 150/300*255 = 127.5, which truncates to 127. Anything above 300 gives 255.
     */
    fun updateTitleAlpha(scrollY: Int) {
        when {
            scrollY > 300 -> {
                scrollAlphaCallback?.invoke(255)
            }
            scrollY == 0 -> {
                scrollAlphaCallback?.invoke(0)
            }
            else -> {
                val alpha = scrollY * 1.0 / 300 * 255
                scrollAlphaCallback?.invoke(alpha.toInt())
            }
        }
    }


    /**
     * Retrying from the error state repeats the initial list request.
     */
    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        presenter.loadShopList()
    }

    override fun getLayoutId() = R.layout.fragment_shop_list

    /**
     * Cache of views looked up by id. It is only valid for the current view hierarchy.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()
    fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) {
            // If the fragment has no view yet, the function returns null without caching, so a
            // later call looks the view up again.
            view?.findViewById(resId) ?: return null
        }
    }

    /**
     * Clearing the cache here stops a recreated view from reusing views from the old hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun clearCachedViews() {
        viewCache.clear()
    }
}
