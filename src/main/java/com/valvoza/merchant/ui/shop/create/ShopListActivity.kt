/*
 * Shows the account's shops in a two-column grid. ShopPresenter.getShopList() loads them, and its
 * success and exception LiveData observers move the state view between loading, content, empty and
 * error. Tapping an item either starts shop creation or enters that shop's main page, and a
 * test-only filter narrows the list by contact or phone. Leaving depends on
 * ShopInfoManager.isAvailable(): with a usable shop the activity finishes, otherwise a logout is
 * confirmed and run through ExitObserver. Every finish also calls jumpDefault(), and a
 * shopInfoHash event posted by ShopCreateLauncher finishes the screen after jumpNext().
 */
package com.valvoza.merchant.ui.shop.create

import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import component.bridge.jumpDefault
import component.bridge.jumpNext
import com.valvoza.base.tools.ext.addNetObserver
import com.valvoza.base.tools.easyadapter.ItemDelegate
import app.ext2.Event
import app.ext2.StatusBarUtils
import app.ext2.applyStatusBarPadding
import com.valvoza.base.tools.ext.adapterOf
import com.valvoza.base.tools.ext.bind
import app.ext2.contextColor
import com.valvoza.base.tools.ext.decoration
import com.valvoza.base.tools.ext.grid
import com.valvoza.base.tools.ext.hideSoftKeyboard
import com.valvoza.base.tools.ext.setItemClick
import com.valvoza.base.tools.ext.spacing2
import app.ext2.toastText
import com.valvoza.base.ui.base.BaseActivity
import app.popup.filter.FilterProvider
import com.valvoza.base.ui.widget.TitleBar
import app.tracking.sensors.SensorScreenTracker
import com.valvoza.merchant.core.AppEnvironment
import com.valvoza.merchant.core.ext.showDialog
import com.valvoza.merchant.core.shop.ShopInfoManager
import com.valvoza.merchant.ui.account.AccountUIApi
import app.shop.create.ActivityIds
import com.valvoza.merchant.ui.shop.R
import app.shop.create.form.ShopInfo2
import kotlinx.android.synthetic.main.shu_activity_shop_list.*
import net.recycler.widget.decoration.DefaultItemDecoration
import org.jetbrains.anko.startActivity

class ShopListActivity : BaseActivity(), FilterProvider, SensorScreenTracker {
    companion object {
        const val currentShopCategory = "currentShopCategory"
        const val shopId = "shopId"
        const val shopName = "shopName"

        /**
         * Set from data.level on each successful load; it lives in the companion, so it outlives
         * this instance.
         */
        var shopCount = 0

        /**
         * Set from data.isOpen; it decides whether tapping a complete item or a one-shop list
         * opens shop creation.
         */
        var isNewUser = false

        const val isNewShop = "isNewShop"
    }

    /**
     * Full list from the last load. The filter always searches this copy, so a second filter is
     * not limited to the first one's results.
     */
    private var datasForSearch = listOf<ShopInfo2>()

    val mPresenter: ShopPresenter by lazy { getPresenter(ShopPresenter::class.java) }

    override val isFilterAvailable: Boolean
        get() = !ShopInfoManager.isAvailable()

    override fun getLayoutId(): Int {
        return R.layout.shu_activity_shop_list
    }

    override fun sensorScreenViewTrackProperties(): Array<Pair<String, Any?>> {
        return arrayOf(
            "page_submodule" to "我的",
            "page_name" to "我的_切换店铺"
        )
    }

    override fun initData() {
        StatusBarUtils.setLightStatusBar(this)
        applyStatusBarPadding(findViewById(R.id.topLayout))

        findViewById<TitleBar>(R.id.titleBar).onTitleBarListener = object : TitleBar.OnTitleBarListener {
            override fun onRightClick() {
                exit()
            }

            override fun onRightTextClick() {
                super.onRightTextClick()

                XPopup.Builder(this@ShopListActivity)
                    .asInputConfirm("点确定默认筛选：3482 主干", null, "店铺名称 或 app_id") {
                        var value = it
                        // A blank entry falls back to "3482", as the prompt says. Matching is by
                        // substring on contact or phone, so "3482" keeps any shop whose contact or
                        // phone contains it.
                        if (value.isBlank()) {
                            value = "3482"
                        }

                        rv.adapterOf<ShopInfo2>().replaceData(
                            datasForSearch.filter { shop ->
                                shop.contact.contains(value) || shop.phone.contains(value)
                            }
                        )
                        hideSoftKeyboard()
                    }
                    .show()
            }
        }

        // The right-hand filter text is added only in the test environment, so onRightTextClick
        // can only be reached there.
        if (AppEnvironment.instance.isTestEnv()) {
            findViewById<TitleBar>(R.id.titleBar).setRightText("筛选", contextColor(R.color.appc_blue_2a))
        }

        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            mPresenter.getShopList()
        }

        mPresenter.getShopListSuccessLA.observe(this) {
            shopCount = it.data.level
            isNewUser = it.data.isOpen
            datasForSearch = it.data.shops

            rv.adapterOf<ShopInfo2>().replaceData(it.data.shops)
            stateViewContent()
            srl.finishRefresh()

            // Exactly one shop plus isNewUser opens automatic creation with ShopCreateLauncher as
            // the callback; if that call throws, ShopCreateActivity opens instead.
            if (it.data.shops.size == 1 && isNewUser) {
                if (kotlin.runCatching { AccountUIApi.jumpAutoCreateShopPage(ShopCreateLauncher(this)) }.isFailure) {
                    startActivity<ShopCreateActivity>()
                }
            }

            // Runs after stateViewContent, so an empty list ends in the empty state.
            if (it.data.shops.isEmpty()) {
                stateViewEmpty()
            }
        }

        mPresenter.getShopListExceptionLA.observe(this) {
            srl.finishRefresh()

            // The error view replaces only an empty list; a list that is already shown stays, and
            // the message appears over it.
            if (rv.adapterOf<ShopInfo2>().data.isEmpty()) {
                stateViewError(it.code, it.errorMessage)
            } else {
                stateViewShowMessage(it.errorMessage)
            }
        }

        // The isForViewType conditions of the two delegates are opposite, so each item matches
        // exactly one.
        val itemDelegates = arrayListOf<ItemDelegate<ShopInfo2>>()
        itemDelegates.add(ShopItemDelegate())
        itemDelegates.add(EmptyStateDelegate())

        rv.grid(2)
            .spacing2(2, 16f, true)
            .decoration(DefaultItemDecoration())
            .bind(arrayListOf(), itemDelegates)
            .setItemClick { datas, _, pos ->
                if (datas[pos].isComplete()) {
                    // A complete item opens shop creation only for a new user; otherwise the
                    // trial-limit toast appears.
                    if (isNewUser) {
                        startActivity<ShopCreateActivity>()
                    } else {
                        toastText("您创建的试用期店铺数量已达到上限")
                    }
                } else {
                    // Other items open the shop with its contact and notice, and the callback
                    // reloads the list through autoRefresh.
                    mPresenter.goShopMainPage(this, datas[pos].contact, datas[pos].notice) {
                        findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh()
                    }
                }
            }

        // initData issues no request itself; loads come from this network callback,
        // pull-to-refresh and the retry listener.
        addNetObserver { connect, _ ->
            if (connect) {
                mPresenter.getShopList()
            }
        }

        // Loading stays until one of the presenter observers switches the state view.
        stateViewLoading()
    }

    /**
     * Back goes through exit(), so without an available shop it asks for logout instead of
     * closing.
     */
    override fun onBackPressed() {
        exit()
    }

    override fun <T> onEvent(event: Event<T>) {
        super.onEvent(event)
        // Proceeds only when ShopInfoManager reports an available shop; otherwise it shows a retry
        // toast.
        if (event.code == ActivityIds.shopInfoHash) {
            if (ShopInfoManager.isAvailable()) {
                jumpNext()
                finish()
            } else {
                toastText("当前未正确获取店铺态，请重试")
            }
        }
    }

    /**
     * Needed for onEvent to receive the shopInfoHash event.
     */
    override fun isRegisterEventBus(): Boolean = true

    private fun exit() {
        if (ShopInfoManager.isAvailable()) {
            finish()
        } else {
            showDialog("退出登录", "确认退出登录？") {
                mPresenter.logoutAccount().observe(this, ExitObserver)
            }
        }
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        mPresenter.getShopList()
    }

    override fun finish() {
        super.finish()
        // Runs on every finish, including those from exit() and onEvent.
        jumpDefault()
    }
}
