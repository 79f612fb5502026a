/*
 * Shows the user's purchased shops in a paged, pull-to-refresh list and routes taps on each row.
 * ShopPresenter loads pages and publishes them through shopList or shopListError, and the
 * observers hand them to RefreshManager. Taps on a shop, live course or message first check
 * isShowApp. When it is false, a dialog is shown with the shop's web link. When it is true, the
 * tap either sets the default shop and closes the activity, or runs an entitlement check before
 * opening a live page or web shop.
 */
package com.valvoza.student.ui.shopmain.fragment

import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.app.sdk.core.service.consumer.goods.GoodsApi
import com.valvoza.app.sdk.core.service.consumer.learncenter.LearnCenterApi
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.core.AppEnvironment
import com.valvoza.student.ui.shopmain.R
import com.valvoza.student.ui.shopmain.adapter.ShopPurchasedItemBinder
import com.valvoza.student.ui.shopmain.api.PurchasedShopItem
import com.valvoza.student.ui.shopmain.presenter.ShopPresenter
import com.valvoza.student.ui.shopmain.widget.SwitchWeChatShopDialog
import app.ext2.Event
import app.ext2.EventPoster
import app.ext2.RecyclerUtils
import app.text.strings.isNotNullOrBlank
import com.valvoza.merchant.core.account.shop.UserShopManager
import app.web.nav.goWebView
import app.analytics.trackClickButton
import app.free.shop.detail.ShopLinkInfo
import app.webshop.api.WebShopApi
import slive.api.LiveDetailsJumper
import component.bridge.sendResult
import me.drakeet.multitype.MultiTypeAdapter
import kotlinx.coroutines.launch

/**
 * The fragment owns the adapter and refresh manager, and initData builds both after it creates the
 * presenter.
 */
class ShopPurchasedFragment : BaseFragment() {
    /** 店铺列表adapter*/
    private lateinit var shopAdapter: MultiTypeAdapter

    /** 刷新控制器*/
    private lateinit var refreshManager: RefreshManager

    /**
     * Assigned in initData before initView runs, because initView's refresh callbacks and
     * observers read it.
     */
    private lateinit var presenter: ShopPresenter

    /**
     * Created on the first live-course tap, so the fragment builds no GoodsApi if the user never
     * taps one.
     */
    private val goodsApi: GoodsApi by lazy { GoodsApi() }

    private fun initView() {
        shopAdapter = MultiTypeAdapter().apply {
            // All three row callbacks share one binder instance, which is also the sender for
            // analytics and posted events.
            register(PurchasedShopItem::class.java, ShopPurchasedItemBinder().also { binder ->
                binder.onShopItemSel = { shopItem ->
                    binder.trackClickButton(
                        "page_id" to "C#app#chose_shop#chose_shop_page",
                        "page_name" to "切换店铺页",
                        "page_path" to "C端#APP#切换店铺#切换店铺页",
                        "change_type" to "店铺",
                        "tab" to "已购店铺",
                    )
                    if (shopItem.isShowApp) {
                        // The default shop is stored before the event is posted, so listeners see
                        // the new shop, and the activity then returns a click=true result and
                        // finishes.
                        UserShopManager.updateDefaultShop(shopItem.shopName, shopItem.appId, shopItem.shopLogoUrl)
                        EventPoster.post(binder, Event.of(2313))
                        activity?.sendResult(mapOf("click" to true))
                        activity?.finish()
                    } else {
                        showGoToWechatShopDialog(shopItem)
                    }
                }
                // Live-course taps open the course only when isShowApp is true; otherwise they
                // fall back to the same dialog as a shop tap.
                binder.onLivingCourseClick = { shopItem ->
                    if (!shopItem.isShowApp) {
                        showGoToWechatShopDialog(shopItem)
                    } else {
                        // The coroutine is tied to the fragment's lifecycle, and runCatching
                        // discards any failure, so a failed request leads to no navigation and no
                        // message.
                        lifecycleScope.launch {
                            runCatching {
                                // With no aliveInfo, the check runs with an empty resourceId and a
                                // null contentAppId.
                                val resourceId = shopItem.aliveInfo?.resourceId ?: ""
                                val contentAppId = shopItem.aliveInfo?.contentAppId
                                // The boolean result picks the branch: the in-app live details
                                // page when true, the web shop when false.
                                val hasAuth = goodsApi.checkGoodsProfit(
                                    appId = shopItem.appId,
                                    contentAppId = contentAppId,
                                    resourceId = resourceId,
                                    resourceType = 4
                                )
                                if (hasAuth) {
                                    // The appId from the fetched shop info is preferred, and the
                                    // item's appId is used when the info or its appId is null.
                                    val shopInfo = LearnCenterApi.getShopInfo(shopItem.appId)
                                    LiveDetailsJumper.jumpLiveDetails(
                                        shopInfo?.appId ?: shopItem.appId,
                                        shopItem.aliveInfo?.resourceId,
                                        shopItem.aliveInfo?.contentAppId
                                    )
                                } else {
                                    // Without a non-blank jumpUrl, a failed check does nothing.
                                    if (shopItem.aliveInfo?.jumpUrl.isNotNullOrBlank()) {
                                        WebShopApi.jumpToWebShop(
                                            true,
                                            shopItem.appId ?: "",
                                            shopItem.aliveInfo?.jumpUrl ?: ""
                                        )
                                    }
                                }
                            }
                        }

                        // This tracking call runs right after launch, before the entitlement check
                        // finishes, so it is recorded whatever the result.
                        binder.trackClickButton(
                            "page_id" to "C#app#chose_shop#chose_shop_page",
                            "page_name" to "切换店铺页",
                            "page_path" to "C端#APP#切换店铺#切换店铺页",
                            "change_type" to "直播",
                            "tab" to "已购店铺",
                        )
                    }
                }
                binder.onShopMessageClick = { shopItem ->
                    if (!shopItem.isShowApp) {
                        showGoToWechatShopDialog(shopItem)
                    } else {
                        // The event carries the shop's appId, and the default shop is only updated
                        // after finish is requested.
                        EventPoster.post(binder, Event.of(4, shopItem.appId))
                        activity?.sendResult(mapOf("click" to true))
                        activity?.finish()
                        UserShopManager.updateDefaultShop(shopItem.shopName, shopItem.appId, shopItem.shopLogoUrl)

                        binder.trackClickButton(
                            "page_id" to "C#app#chose_shop#chose_shop_page",
                            "page_name" to "切换店铺页",
                            "page_path" to "C端#APP#切换店铺#切换店铺页",
                            "change_type" to "消息",
                            "tab" to "已购店铺",
                        )
                    }
                }
            })
        }

        requireView().findViewById<RecyclerView>(R.id.shopSelListView).apply {
            layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
            adapter = shopAdapter
        }

        // 刷新控制器
        refreshManager = RefreshManager().apply {
            withRefreshLayout(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            withAdapter(shopAdapter)
            // Paging starts at page 1, so load-more callbacks receive page numbers from 2 upward.
            withStartPage(1)
            withPageSize(10)
            withStateView(this@ShopPurchasedFragment)
            onRefresh {
                presenter.getPurchasedShopList()
            }
            onLoadMore { page ->
                presenter.getPurchasedShopList(page, isLoadMore = true)
            }
        }

        // Each delivered page marks the row whose appId matches the current shop id, ignoring
        // case, as the default selection.
        presenter.shopList.observe(this) {
            val list = it.data
            list.forEach { shop ->
                if (UserShopManager.getShopId().equals(shop.appId, true)) {
                    shop.isDefaultSelShop = true
                }
            }
            // The page size follows the batch length: a batch of 7 sets it to 7, and a batch of 12
            // keeps it at 10.
            if (list.size < 10) {
                refreshManager.withPageSize(list.size)
            } else {
                refreshManager.withPageSize(10)
            }
            // The response's isLoadMore flag is passed on, so RefreshManager can tell a refreshed
            // page from an appended one.
            refreshManager.setData(list, it.isLoadMore, false)
        }

        presenter.shopListError.observe(this) {
            refreshManager.showError(it.error, it.message)
        }

        // Loads the first page right away, without waiting for a pull gesture.
        presenter.getPurchasedShopList()
    }

    private fun showGoToWechatShopDialog(shopItem: PurchasedShopItem) {
        // The inside environment is checked first, so it wins if both checks are true; production
        // gets no suffix.
        val suffix = when {
            AppEnvironment.instance.isInside() -> {
                ".inside"
            }
            AppEnvironment.instance.isTestEnv() -> {
                ".test"
            }
            else -> {
                ""
            }
        }
        val shopName = shopItem.shopName
        val appId = shopItem.appId
        val targetUrl = "https://$appId.h5$suffix.learnshop.example"
        val shopLogo = shopItem.shopLogoUrl
        // The dialog receives the built link, the shop name, an empty third field and the logo.
        SwitchWeChatShopDialog.show(ShopLinkInfo(targetUrl, shopName, "", shopLogo))
    }

    /**
     * Retry from the error state reloads the list with the same call as a pull-to-refresh.
     */
    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        presenter.getPurchasedShopList()
    }

    override fun stateViewEmpty() {
        // The empty state uses a custom layout, and tapping learnMoreTv opens the help-center
        // page; the second action is empty.
        super.stateViewEmpty(
            R.layout.shopmain_fragment_shop_empty,
            R.id.learnMoreTv,
            -1,
            {
                goWebView("https://app.applink.learnshop.example/help_center.html")
            },
            {},
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.shopmain_fragment_shop_purchased
    }

    override fun initData() {
        // The presenter comes from ViewModelProviders scoped to this fragment, so it is created
        // before initView registers observers on it.
        presenter = ViewModelProviders.of(this).get(ShopPresenter::class.java)
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
