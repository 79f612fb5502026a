/*
 * Shows the user's purchased shops as a paged list with pull-to-refresh and load-more, and decides
 * per card whether a tap may open the shop based on its sealed and cancelled flags. initData
 * creates the presenter and reads the jump flag before initView wires the card callbacks, adapter
 * and refresh listeners, so it must run first. Every load goes through setPageData, which moves
 * the shared page counter and launches getShopListData on the lifecycle scope. That method
 * replaces or appends adapter items, picks the empty, content or error state, and may chain
 * further load-more calls. onResume starts a full refresh each time the fragment comes back.
 */
package com.valvoza.student.ui.shopmain.fragment

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.valvoza.app.sdk.core.service.toFailure
import com.valvoza.app.sdk.statistics.apm.ApmEvent
import com.valvoza.app.sdk.statistics.apm.XEApm
import com.valvoza.app.ui.common.api.CommonUIApi
import com.valvoza.app.ui.common.api.ShopUserInfo
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.app.ui.study.api.StudyDataController
import com.valvoza.base.tools.any.toNonNullString
import com.valvoza.base.tools.exception.toErrorMessage
import app.ext2.argument
import com.valvoza.base.tools.ext.setVerticalLayout
import app.ext2.showToast
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.merchant.core.account.ShopCommonDialog
import com.valvoza.merchant.core.account.consumer.ConsumerAccountManager
import com.valvoza.merchant.core.ext.openUrl
import com.valvoza.merchant.core.sensor.SensorTracker
import com.valvoza.merchant.core.ui.loading.hideActivityLoading
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.student.ui.learning.center.api.CalendarApi
import com.valvoza.student.ui.shopmain.R
import com.valvoza.student.ui.shopmain.adapter.ShopPurchasedItemBinder
import com.valvoza.student.ui.shopmain.api.PurchasedShopItem
import com.valvoza.student.ui.shopmain.controller.ShopItemController
import com.valvoza.student.ui.shopmain.dialog.DeleteShopDialog
import com.valvoza.student.ui.shopmain.model.ShopItemMapper
import com.valvoza.student.ui.shopmain.presenter.ShopPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.drakeet.multitype.MultiTypeAdapter

class SubShopListFragment : BaseFragment() {

    private lateinit var presenter: ShopPresenter
    /** 分页加载 */
    var page = 1

    private lateinit var shopAdapter: MultiTypeAdapter

    private lateinit var shopItemBinder: ShopPurchasedItemBinder

    /**
     * Set by the first onResume; from then on each resume also shows a loading indicator while its
     * refresh runs.
     */
    var hasResumed = false
    /**
     * When false, checkShopItem still shows the ban or cancel dialogs but never runs the card's
     * action; initData reads it from the "is_jump" argument and defaults to true.
     */
    private var shouldJump = true
    /**
     * Lets a load-more that returns no items and no further page retry only once; each successful
     * refresh clears it again.
     */
    private var emptyLoadRetried = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_shop_list
    }

    /**
     * Records a page event each time the empty state is shown, including after the last shop is
     * removed, and the help view on the empty layout opens the help page.
     */
    override fun stateViewEmpty() {
        SensorTracker.track("page_id" to "chose_shop#chose_none")
        stateViewEmpty(
            R.layout.layout_shop_list_empty,
            R.id.tv_help,
            -1,
            {
                openUrl(this@SubShopListFragment, "https://help.example/help_center.html", null)
            },
            {}
        )
    }

    /**
     * Needs the view to exist and the presenter to be set, which initData arranges; each card
     * callback goes through checkShopItem, so sealed shops never open their detail, live or entry
     * page.
     */
    private fun initView() {
        shopItemBinder = ShopPurchasedItemBinder().apply {
            setOnItemClick { item ->
                AnalyticsTracker.trackEvent("c_shop#chose_shop_page", "店铺卡片")
                checkShopItem(item) {
                    ShopItemController.openItemDetail(activity, ShopItemMapper.toMiddleItem(item))
                }
            }
            setOnItemPurchase { item ->
                checkShopItem(item) {
                    ShopItemController.openLive(activity, item)
                }
            }

            setOnItemEnter { item ->
                checkShopItem(item) {
                    ShopItemController.openItemWithCallback(activity, ShopItemMapper.toMiddleItem(item))
                }
            }

            setOnItemDelete { view, i, data ->
                XPopup.Builder(requireContext()).asCustom(DeleteShopDialog().also {
                    it.setClickMoveRecycleBin {
                        AnalyticsTracker.trackEvent("c_shop#chose_shop_page", "店铺卡片操作-从列表移除")
                        // The loading indicator is hidden after both a successful and a failed
                        // remove request.
                        lifecycleScope.launch {
                            //移除店铺
                            showLoading(this@SubShopListFragment)
                            if (presenter.operateShop("remove", data.appId)) {
                                //刷新列表
                                withContext(Dispatchers.Main) {
                                    // The list may have changed after a reload, so the removed
                                    // shop is looked up again and one no longer listed removes
                                    // nothing.
                                    val index = shopAdapter.items.indexOf(data)
                                    if (index >= 0) {
                                        (shopAdapter.items as MutableList<Any>).removeAt(index)
                                        shopAdapter.notifyDataSetChanged()
                                    }
                                    // Removing the last card switches to the empty layout instead
                                    // of leaving a blank list.
                                    if (shopAdapter.items.isNullOrEmpty()) {
                                        stateViewEmpty()
                                    }
                                    showToast("已移除的店铺可在「我的」-「回收站」查看")
                                }
                                // Other modules are told of the removal only after the request
                                // succeeds.
                                StudyDataController.onShopRemoved(data.appId)
                                CalendarApi.onShopRemoved(data.appId)

                            } else {
                                showToast("移除失败")
                            }
                            hideLoading(this@SubShopListFragment)
                        }
                    }


                }).show()
            }


        }
        shopAdapter = MultiTypeAdapter().apply {
            m(PurchasedShopItem::class.java, shopItemBinder)
        }
        getRvShopList().apply {
            setVerticalLayout(this)
            adapter = shopAdapter
        }
        // The lambdas route to onRefresh and onLoadMore; the !! throws if the fragment has no view
        // yet.
        getSmartRefreshLayout()!!.apply {
            M { onRefresh(it) }
            h0 { onLoadMore(it) }
        }

        initListeners()
    }

    override fun isStateViewDefaultLoading(): Boolean {
        return false
    }

    private fun initListeners() {

    }

    /**
     * Nullable because the view may be gone when a load finishes; callers use ?. so a late result
     * skips the refresh layout.
     */
    private fun getSmartRefreshLayout(): SmartRefreshLayout? {
        return view?.findViewById(R.id.refresh_layout)
    }

    /**
     * Unlike getSmartRefreshLayout this throws when there is no view; it is called only from
     * initView.
     */
    private fun getRvShopList(): RecyclerView {
        return requireView().findViewById(R.id.rv_shop_list)
    }

    override fun initData() {
        // Must exist before initView, since the card callbacks and every load call into it.
        presenter = ViewModelProvider(this)[ShopPresenter::class.java]
        SensorTracker.track(
            "page_id" to "C#app#chose_shop#chose_shop_page"
        )
        // The same flag is also passed to every list request, not only used to gate card actions.
        shouldJump = argument<Boolean>(this, "is_jump") ?: true
        // 3: loading state
        stateView?.setViewForState(R.layout.layout_shop_list_loading, 3, true)
        initView()
        AnalyticsTracker.trackPageView("c_shop#chose_shop_page")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 下拉刷新
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun onRefresh(it: RefreshLayout) {
        setPageData(true)
    }

    /**
     * 加载更多
     */
    private fun onLoadMore(it: RefreshLayout) {
        setPageData(false)
    }

    /**
     * Returns without touching the list or state when the presenter yields null; otherwise the
     * list and the error are handled in separate blocks, so both can run for one result.
     */
    private suspend fun getShopListData(refreshPage: Boolean, dismissLoading: Boolean) {
        val (shopList, error) = presenter.loadShopList(page = page, shouldJump = shouldJump) ?: return
        shopList?.let {
            if (refreshPage) {
                //如果是刷新，则覆盖数据,关闭下拉刷新
                emptyLoadRetried = false
                shopAdapter.r(it.items)
                shopAdapter.notifyDataSetChanged()
                getSmartRefreshLayout()?.Q()
                getSmartRefreshLayout()?.a0(true)
                getSmartRefreshLayout()?.setNoMoreData(false)
            } else {
                //如果是加载，则追加数据,关闭上拉加载
                (shopAdapter.items as? ArrayList<Any>)?.addAll(it.items)
                // The inserted range starts at the old size, e.g. 12 items after appending 5 gives
                // positions 7 to 11.
                shopAdapter.notifyItemRangeInserted(shopAdapter.items.size - it.items.size, it.items.size)
                getSmartRefreshLayout()?.w()

            }
            if (it.hasMore) {
                getSmartRefreshLayout()?.C()
            }
            // Only an empty first page shows the empty layout; an empty later page keeps the
            // current content.
            if (refreshPage && it.items.isEmpty()) {
                stateViewEmpty()
            } else {
                stateViewContent()
            }
            withContext(Dispatchers.Main) {
                // Only the refresh started by onResume asks for the activity loading to be
                // dismissed.
                if (dismissLoading) {
                    hideActivityLoading(requireActivity())
                }
            }
            /**
             * 当有数据的时候加载
             * 如果没有下一页，是下拉刷新，且店铺条数小于10，则上拉刷新
             * 如果没有下一页，非下拉刷新，且此次没有增加数据，则继续上拉刷新一次
             */
            if (!it.hasMore && refreshPage && shopAdapter.items.size < 10) {
                // Example: a refresh returns 4 shops and no further page, so 4 < 10 loads page 2;
                // if page 2 is empty with no further page, the next branch retries once at page 3
                // and then stops.
                setPageData(false)
            } else if (!it.hasMore && !refreshPage && it.items.isEmpty() && !emptyLoadRetried) {
                // Set before the retry so the retry's own empty result cannot start another one.
                emptyLoadRetried = true
                setPageData(false)
            }
        }
        error?.let {
            if (!refreshPage) {
                // Undoes the increment from setPageData so the next load-more asks for the same
                // page, e.g. a failed page 3 leaves page at 2.
                page--
            }
            hideLoading(this)
            val failure = it.toFailure()
            showLoadError(failure.errorCode, failure.toErrorMessage())
            // The load's timing event is ended here only on failure.
            XEApm.endEvent(ApmEvent.ANDROID_ENTER_SHOP_LIST)
        }

    }

    /**
     * Retrying from the error or empty state restarts at page 1.
     */
    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        setPageData(true)
    }

    /**
     * The page changes inside the launched coroutine, just before the request, so overlapping
     * calls each move the shared counter when they start.
     */
    private fun setPageData(refresh: Boolean, dismissLoading: Boolean = false) {
        lifecycleScope.launch {
            if (refresh) {
                page = 1
            } else {
                page++
            }
            getShopListData(refresh, dismissLoading)
        }

    }

    /**
     * 展示报错信息，优先全屏展示
     */
    private fun showLoadError(errorCode: Any?, errorMsg: String) {
        // A full-screen error appears only when no items are listed; otherwise the existing cards
        // stay and only a message is shown.
        if (shopAdapter.items.isEmpty()) {
            stateViewError(errorCode, errorMsg)
            getSmartRefreshLayout()?.Q()
            getSmartRefreshLayout()?.w()
        } else {
            stateViewShowMessage(errorMsg)
            getSmartRefreshLayout()?.Q()
            getSmartRefreshLayout()?.w()
        }
    }

    private fun checkShopItem(item: PurchasedShopItem, action: () -> Unit) {
        // A sealed shop that is not cancelled gets a ban notice built from the current account's
        // avatar, nickname and phone name; a sealed and cancelled one gets a common dialog; an
        // unsealed shop runs the action only when shouldJump is true.
        if (item.shopIsSealed && !item.shopIsCancel) {
            //禁封
            val accountManager = ConsumerAccountManager
            CommonUIApi.showShopBan(
                ShopUserInfo(
                    item.appId,
                    accountManager.getDisplayAvatar(),
                    accountManager.getAccountInfo2().nickname,
                    accountManager.getAccountInfo2().phone_name,
                    toNonNullString(item.cUserId)
                )
            )
        } else if (item.shopIsSealed && item.shopIsCancel) {
            //注销
            ShopCommonDialog.showDialog(3101, "")
        } else if (shouldJump) {
            action.invoke()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        // Each resume reloads from page 1 and hides the activity loading once a list arrives; the
        // first resume relies on the loading layout set in initData instead of showLoading.
        setPageData(true, true)
        if (hasResumed) {
            showLoading(this)
        }
        hasResumed = true
    }

}
