/*
 * Drives the shop data-board card: it attaches to a root view, inflating the board layout if the
 * root is empty, and caches the child views it later fills from BoardData. loadData puts the card
 * into its placeholder state and asks DataBoardSource to fetch. updateView takes a result and
 * chooses between the create-shop prompt and the board. Clicks on the manage entry, the
 * switch-shop button and the function grid pass through the source's checkSuccess gate and
 * UpdateUIApi's update prompt before they navigate. bindRootView has to run first, because
 * updateView returns early while rootView is null and every view field stays null until then.
 */
package com.valvoza.merchant.ui.shop.board

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.valvoza.app.ui.common.api.service.analytics.trackEvent
import com.valvoza.base.tools.ext.bindData
import app.ext2.hasFlag
import app.ext2.hide
import com.valvoza.base.tools.ext.p
import app.ext2.setBold
import com.valvoza.base.tools.ext.setGridLayout
import com.valvoza.base.tools.ext.onItemClick
import app.ext2.setOnClick
import app.ext2.show
import app.ext2.showToast
import com.valvoza.manager.ui.live.api.LiveUIAPi
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.sdk.core.service.update.UpdatePosition
import com.valvoza.merchant.ui.order.OrderUIApi
import com.valvoza.merchant.ui.shop.R
import com.valvoza.merchant.ui.shop.ShopUIApi
import com.valvoza.merchant.ui.shop.model.ShopFuntionItem
import com.valvoza.merchant.ui.update.UpdateUIApi
import unnamed.KnowledgeUIApi

/**
 * Every view is reached through a safe call, so any method that runs before bindRootView, or
 * against a layout missing an id, leaves those views untouched instead of throwing.
 */
class DataBoardView(private val dataBoardSource: DataBoardSource) {
    var rootView: View? = null
    private var createView: View? = null
    private var manageEntryView: View? = null
    private var switchShopView: View? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null
    private var firstStatView: TextView? = null
    private var secondStatView: TextView? = null
    private var thirdStatView: TextView? = null
    private var functionListView: RecyclerView? = null
    /**
     * Holds the last target passed to switchToState and is read only there.
     */
    private var state = 0

    private companion object {
        const val STATE_LOADING = 1
        const val STATE_CONTENT = 2
    }

    /**
     * A root that already has children is reused as-is, so binding the same container again does
     * not inflate a second board. Setup ends in the loading state through initDataBoardView.
     */
    fun bindRootView(root: View) {
        rootView = root
        if (root is ViewGroup && root.childCount == 0) {
            root.addView(View.inflate(root.context, R.layout.layout_data_board, null))
        }
        initCreateView(root)
        initDataBoardView(root)
    }

    /**
     * Returns early while a fetch is in flight or when no shop is available, so repeated calls
     * don't stack requests. The placeholders are shown before the request starts.
     */
    fun loadData() {
        if (dataBoardSource.isLoading || !ShopInfoManager.isAvailable()) return
        switchToState(STATE_LOADING)
        dataBoardSource.getDataBoard()
        dataBoardSource.bindDeviceToken()
    }

    /**
     * With null data and no shop, the create prompt is shown. Otherwise the manage entry is shown,
     * and null data with a shop keeps whatever text is already on screen. On the first result, a
     * passing checkSuccess(false) binds the device token again.
     */
    fun updateView(data: BoardData?, first: Boolean = false) {
        if (rootView == null) return
        val shopInfo = ShopInfoManager.isAvailable()
        if (data == null && !shopInfo) {
            createView?.show()
            manageEntryView?.hide()
        } else {
            createView?.hide()
            manageEntryView?.show()
            if (data != null) {
                bindData(data)
                if (first && dataBoardSource.checkSuccess(false)) dataBoardSource.bindDeviceToken()
            }
        }
    }

    /**
     * Blank names are ignored so they can't wipe a name already shown. Names are also ignored when
     * no shop is available.
     */
    fun setTitle(name: String) {
        if (!ShopInfoManager.isAvailable() || name.isBlank()) return
        titleView?.text = name
    }

    /**
     * A tap records the event and then runs the update check. The create-shop guide opens only
     * when that check reports it was not cancelled.
     */
    private fun initCreateView(view: View) {
        createView = view.findViewById<View?>(R.id.create_shop_view).also { target ->
            target?.setOnClick {
                trackEvent("mine#mine_page", "创建店铺")
                UpdateUIApi.showUpdateIfNeeded(UpdatePosition.merchant, null) { cancel ->
                    if (!cancel) {
                        ShopUIApi.guideCreateShop()
                    }
                }
            }
        }
    }

    private fun initDataBoardView(view: View) {
        manageEntryView = view.findViewById<View?>(R.id.data_board_manage).also { target ->
            target?.setOnClick {
                // Taps that fail checkSuccess stop here, before the event is tracked.
                if (!dataBoardSource.checkSuccess()) return@setOnClick
                trackEvent("mine#mine_page", "进入管理台")
                UpdateUIApi.showUpdateIfNeeded(UpdatePosition.merchant, null) { cancel ->
                    if (!cancel) {
                        ShopUIApi.openMainPage()
                    }
                }
            }
        }
        titleView = view.findViewById<TextView?>(R.id.data_shop_name).also { it?.setBold() }
        subtitleView = view.findViewById(R.id.data_shop_explain)
        switchShopView =
            view.findViewById<View?>(R.id.fl_data_board_switch).also { target ->
                target?.setOnClick {
                    trackEvent("mine#mine_page", "切换店铺")
                    UpdateUIApi.showUpdateIfNeeded(UpdatePosition.merchant, null) { cancel ->
                        if (cancel) return@showUpdateIfNeeded
                        // These two callbacks are handed to jumpShopList: onClick shows a toast
                        // and onShow does nothing.
                        val onClick: () -> Unit = {
                            showToast(p.c.a(4082))
                        }
                        val onShow: () -> Unit = {}
                        ShopUIApi.jumpShopList(onShow, onClick)
                    }
                }
            }
        firstStatView = view.findViewById(R.id.number_sales)
        secondStatView = view.findViewById(R.id.number_visitors)
        thirdStatView = view.findViewById(R.id.number_current)
        functionListView = view.findViewById(R.id.rv_function_list)
        // The board starts with placeholders and stays that way until bindData runs.
        switchToState(STATE_LOADING)
    }

    /**
     * The state is switched first so the title and subtitle are visible when their text is set.
     */
    private fun bindData(data: BoardData) {
        switchToState(STATE_CONTENT)
        titleView?.text = data.shopName
        subtitleView?.text = data.shopType
        firstStatView?.text = data.todayAmount
        secondStatView?.text = data.visitCount
        thirdStatView?.text = data.orderCount
        addFunctionList(data.functionItems)
    }

    /**
     * The constants are 1 and 2, so loading hides the title and subtitle and resets the three
     * stats to "- -". Content only shows the title and subtitle again; the stats are refilled by
     * bindData.
     */
    private fun switchToState(target: Int) {
        state = target
        if (state.hasFlag(STATE_LOADING)) {
            titleView?.hide()
            subtitleView?.hide()
            firstStatView?.text = "- -"
            secondStatView?.text = "- -"
            thirdStatView?.text = "- -"
        }
        if (state.hasFlag(STATE_CONTENT)) {
            titleView?.show()
            subtitleView?.show()
        }
    }

    /**
     * Each call sets a 3-column grid again and rebinds the whole list, so every update replaces
     * the previous items.
     */
    private fun addFunctionList(list: List<ShopFuntionItem>) {
        functionListView?.let { view ->
            view.setGridLayout(3)
            view.bindData(list, R.layout.item_shop_function) { holder, item, _ ->
                holder.getView<ImageView>(R.id.iv_function_icon).setImageResource(item.style)
                holder.getView<TextView>(R.id.tv_function_name).text = item.name
            }.onItemClick { lst, holder, pos ->
                if (!dataBoardSource.checkSuccess()) return@onItemClick

                if (ShopInfoManager.isExpired()) {
                    ToastUtils.show("店铺已到期，请及时购买正式版本")
                    return@onItemClick
                }
                // The icon resource id selects the target screen, so an item's style is both its
                // image and its route. An item with visible false gets the no-permission toast,
                // and any other style is ignored.
                when (lst[pos].style) {
                    R.drawable.ic_shop_live -> {
                        if (lst[pos].visible) {
                            trackEvent("mine#mine_page", "直播")
                            UpdateUIApi.showUpdateIfNeeded(UpdatePosition.merchant, null) { cancel ->
                                if (!cancel) {
                                    LiveUIAPi.jumpLiveManage(true)
                                }
                            }
                        } else {
                            showToast("当前暂无权限，请联系管理员")
                        }
                    }

                    R.drawable.ic_shop_course -> {
                        if (lst[pos].visible) {
                            trackEvent("mine#mine_page", "课程")
                            UpdateUIApi.showUpdateIfNeeded(UpdatePosition.merchant, null) { cancel ->
                                if (!cancel) {
                                    KnowledgeUIApi.openCourseManage(true)
                                }
                            }
                        } else {
                            showToast("当前暂无权限，请联系管理员")
                        }
                    }

                    R.drawable.ic_shop_order -> {
                        if (lst[pos].visible) {
                            trackEvent("mine#mine_page", "订单")
                            UpdateUIApi.showUpdateIfNeeded(UpdatePosition.merchant, null) { cancel ->
                                if (!cancel) {
                                    OrderUIApi.jumpOrder(-1, "")
                                }
                            }
                        } else {
                            showToast("当前暂无权限，请联系管理员")
                        }
                    }

                    else -> return@onItemClick
                }
            }
        }
    }

}
