/*
 * Shows a paged list of shops and lets the user pick one. initData obtains the ShopPresenter
 * first, then initView builds the adapter and the RefreshManager, observes the presenter's
 * LiveData and requests the first page. List results go through RefreshManager into the
 * MultiTypeAdapter, and errors go to its error state. When a row's h5Custom.isShowApp is true,
 * tapping it makes that shop the default and closes the activity with a click result. Otherwise it
 * opens a WeChat shop dialog.
 */
package com.valvoza.student.ui.shopmain.fragment

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import component.bridge.sendResult
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.RefreshManager
import app.ext2.Event
import app.ext2.EventPoster
import com.valvoza.base.tools.ext.setLinearLayoutManager
import com.valvoza.merchant.core.account.shop.UserShopManager
import app.web.nav.goWebView
import com.valvoza.student.ui.shopmain.R
import com.valvoza.student.ui.shopmain.adapter.ShopSkimmedItemBinder
import app.free.shop.detail.ShopLinkInfo
import app.free.shop.detail.SkimmedShopItem
import com.valvoza.student.ui.shopmain.presenter.ShopPresenter
import com.valvoza.student.ui.shopmain.widget.SwitchWeChatShopDialog
import kotlinx.android.synthetic.main.shopmain_fragment_shop_skimmed.*
import me.drakeet.multitype.MultiTypeAdapter

class ShopSkimmedFragment : BaseFragment() {

    private lateinit var skimmedShopAdapter: MultiTypeAdapter

    private lateinit var refreshManager: RefreshManager

    /**
     * Assigned in initData before initView runs, because the callbacks and observers below use it.
     */
    private lateinit var presenter: ShopPresenter

    private fun initView() {
        skimmedShopAdapter = MultiTypeAdapter().apply {
            val binder = ShopSkimmedItemBinder().apply {
                // 店铺列表(点击进入店铺)
                onShopItemSel = {
                    if (it.h5Custom.isShowApp) {
                        // The default shop is stored before the event is posted and the activity
                        // is closed.
                        UserShopManager.updateDefaultShop(it.shopBase.shopName, it.shopBase.appId, it.shopBase.shopLogo)
                        EventPoster.post(this, Event.of(2313))

                        // 告诉Activity,故选店已经点击
                        activity?.sendResult(mapOf("click" to true))
                        activity?.finish()
                    } else {
                        showGoToWechatShopDialog(it)
                    }
                }
                // 消息按钮
                onShopMessageClick = {
                    if (it.h5Custom.isShowApp) {

                        EventPoster.post(this, Event.of(4, it.shopBase.appId))

                        // 告诉Activity,故选店已经点击
                        activity?.sendResult(mapOf("click" to true))
                        activity?.finish()

                        // This runs after finish(), which only schedules the activity to close. In
                        // this branch the default shop is updated after the event is posted.
                        UserShopManager.updateDefaultShop(it.shopBase.shopName, it.shopBase.appId, it.shopBase.shopLogo)
                    } else {
                        showGoToWechatShopDialog(it)
                    }
                }
            }

            // Only SkimmedShopItem rows are registered, so this adapter can bind no other item
            // type.
            register(SkimmedShopItem::class.java, binder)
        }


        shopSelListView.run {
            setLinearLayoutManager()
            adapter = skimmedShopAdapter
        }

        // 刷新控制器
        refreshManager = RefreshManager().apply {
            withRefreshLayout(this@ShopSkimmedFragment.refreshLayout)
            withAdapter(skimmedShopAdapter)
            // Paging starts at page 1 with 10 rows per page. onLoadMore forwards its argument to
            // the presenter with isLoadMore set to true.
            withStartPage(1)
            withPageSize(10)
            withStateView(this@ShopSkimmedFragment)
            onRefresh {
                presenter.getSkimmedShopList()
            }
            onLoadMore {
                presenter.getSkimmedShopList(it, isLoadMore = true)
            }
        }

        presenter.shopSkimmedShopList.observe(this, Observer {

            // 处理下用户当前使用的店铺的高亮
            it.data.forEach { out ->
                if (out.shopBase.appId.equals(UserShopManager.getShopId(), true)) {
                    out.isDefaultSelShop = true
                }
            }

            // The page size follows a short page. For example, 7 returned rows set it to 7, and a
            // full page of 10 sets it back to 10.
            if (it.data.size < 10) {
                refreshManager.withPageSize(it.data.size)
            } else {
                refreshManager.withPageSize(10)
            }

            refreshManager.setData(
                it.data,
                it.isLoadMore,
                false
            )
        })

        presenter.shopSkimmedListError.observe(this, Observer {
            refreshManager.showError(it.error, it.message)
        })

        // Initial load, which uses the same call as onRefresh.
        presenter.getSkimmedShopList()
    }

    private fun showGoToWechatShopDialog(shopInfo: SkimmedShopItem) {
        val appId = shopInfo.shopBase.appId
        val path = shopInfo.h5Url
        val logoUrl = shopInfo.shopBase.shopLogo
        // The dialog gets the row's h5Url as the path, along with its appId and logo.
        SwitchWeChatShopDialog.show(
            ShopLinkInfo(path, appId, "", logoUrl)
        )
    }

    // 出错重试
    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // Retrying reloads from the first page, as a refresh does.
        presenter.getSkimmedShopList()
    }

    // 自定义空布局
    override fun stateViewEmpty() {
        // Uses a custom empty layout. Tapping learnMoreTv opens the help page in a web view, and
        // the second callback does nothing.
        stateViewEmpty(
            R.layout.shopmain_fragment_shop_empty,
            R.id.learnMoreTv, -1,
            {
                goWebView("https://help.example/help_center.html")
            },
            {

            }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.shopmain_fragment_shop_skimmed
    }

    override fun initData() {
        // The presenter is scoped to this fragment, so it outlives configuration changes. It must
        // be set before initView uses it.
        presenter = ViewModelProviders.of(this).get(ShopPresenter::class.java)
        initView()
    }

}
