/*
 * Loads the shop's module packages, keeps the paid ones and shows them in one list. The first
 * load, pull-to-refresh and retry all call load again. BoughtPresenter turns each package into a
 * PurchaseState for AlreadyBoughtAdapter, and the activity passes its success and failure on to
 * the RefreshManager.
 */
package com.valvoza.merchant.ui.purchase

import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.checkout.model.PurchaseState
import app.ext2.RecyclerUtils
import app.ext2.StatusBarUtils
import app.purchase.ui.bought.AlreadyBoughtAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.base.BasePresenter
import com.valvoza.base.ui.base.BaseViewModel
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.sdk.core.service.purchase.PurchaseApi
import me.drakeet.multitype.MultiTypeAdapter

/** The services the shop has bought (paid packages): icon, name, expiry; a tap opens the market on that package. */
class AlreadyBoughtServiceActivity : BaseActivity() {

    class BoughtPresenter : BasePresenter() {
        val list = MutableLiveData<BaseViewModel.Success<List<PurchaseState>>>()
        val failure = MutableLiveData<BaseViewModel.Failure>()

        /**
         * A null response or a missing package list gives an empty list, not a failure.
         */
        fun load() = request(list, failure) {
            // Only packages with isPay 1 are kept; can_renewal 1 enables the row and any other
            // value disables it.
            PurchaseApi.show_module_package()?.packageX.orEmpty().filter { it.isPay == 1 }.map {
                PurchaseState().apply {
                    // PurchaseState's fields carry other data here: title holds the image URL,
                    // subtitle the name, buttonText the expiry and selectedIndex the package id.
                    title = it.imgUrl
                    subtitle = it.name
                    buttonText = it.expiredAt
                    selectedIndex = it.id
                    enabled = it.can_renewal == 1
                }
            }
        }
    }

    private val presenter by lazy { getPresenter(BoughtPresenter::class.java) }

    override fun getLayoutId(): Int = R.layout.pch_activity_already_bought_service

    override fun initData() {
        StatusBarUtils.immersive(this)
        StatusBarUtils.fitStatusBar(this, findViewById<RelativeLayout>(R.id.contentLayout))
        val adapter = MultiTypeAdapter().apply { register(PurchaseState::class.java, AlreadyBoughtAdapter()) }
        findViewById<RecyclerView>(R.id.mRecycleView).let {
            RecyclerUtils.setLinearLayoutManager(it)
            it.adapter = adapter
            it.overScrollMode = View.OVER_SCROLL_NEVER
        }
        val refresh = RefreshManager().withRefreshLayout(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            .withAdapter(adapter).withStateView(this)
        refresh.onRefresh { presenter.load() }
        // Each result replaces the list, and there is no load-more, so false is passed for it.
        presenter.list.observe(this, Observer { refresh.setData(it.data, false, true) })
        presenter.failure.observe(this, Observer { refresh.showError(it.error, it.message) })
        presenter.load()
    }

    override fun onStateViewRetryListener() {
        presenter.load()
    }
}
