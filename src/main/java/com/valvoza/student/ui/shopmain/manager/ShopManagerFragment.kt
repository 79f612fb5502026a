/*
 * Shows the shops the user has removed and lets each one be recovered. Data comes from a
 * ShopPresenter shared with the host activity: removed-shop results and failures reach the
 * RefreshManager through the observers. A recover click calls the presenter, drops the shop from
 * the adapter on success, posts the new count and notifies StudyApi. initData must run initView
 * before initObservers, because both the observers and the click callback use refreshManager,
 * which initView assigns.
 */
package com.valvoza.student.ui.shopmain.manager

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.app.ui.common.api.service.analytics.AnalyticsTracker
import com.valvoza.app.ui.study.api.StudyApi
import app.ext2.observeData
import app.ext2.colorOf
import com.valvoza.base.ui.impl.stateView
import app.ext2.showToast
import app.ext2.visible
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.core.ui.loading.hideLoading
import com.valvoza.merchant.core.ui.loading.showLoading
import com.valvoza.student.ui.shopmain.R
import com.valvoza.student.ui.shopmain.adapter.RemovedBinder
import com.valvoza.student.ui.shopmain.model.ShopGoods
import com.valvoza.student.ui.shopmain.presenter.ShopPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.drakeet.multitype.MultiTypeAdapter

@SuppressLint("NotifyDataSetChanged")
class ShopManagerFragment : BaseFragment() {
    private lateinit var refreshManager: RefreshManager
    private val adapter: MultiTypeAdapter by lazy {
        // The multiTypeAdapter label lets the click callback inside the binder reach the adapter's
        // items rather than the binder.
        MultiTypeAdapter().apply multiTypeAdapter@{
            register(ShopGoods::class.java, RemovedBinder().apply {
                itemClickAction = { data, position ->
                    AnalyticsTracker.trackClick(pageId = "mine#remove_shop_page", elementName = "恢复（已移除店铺）")
                    lifecycleScope.launch {
                        this@ShopManagerFragment.showLoading()
                        // operateShop suspends until the server answers, and its Boolean result
                        // picks the branch below.
                        val isSuccess = presenter.operateShop("recover", data.shopId)
                        if (isSuccess) {
                            // The list edit and the redraw run on the main dispatcher.
                            withContext(Dispatchers.Main) {
                                this@multiTypeAdapter.let {
                                    // The list may have changed while the recover call was
                                    // running, so the recovered shop is looked up again and a
                                    // shop no longer in the list removes nothing.
                                    val index = it.items.indexOf(data)
                                    if (index >= 0) {
                                        (it.items as MutableList<*>).removeAt(index)
                                        it.notifyDataSetChanged()
                                    }

                                    // Once the last shop is recovered, an empty list is handed to
                                    // the refresh manager, the same path a load with no shops
                                    // takes.
                                    if (it.items.isNullOrEmpty()) {
                                        refreshManager.setData(emptyList(), false)
                                    }
                                }

                                // Posts the remaining count, so recovering one of 3 shops posts 2.
                                presenter.removedCountData().postValue(this@multiTypeAdapter.items.size)
                                StudyApi.onShopRecovered(data.shopId)
                            }
                        } else {
                            showToast("恢复失败")
                        }

                        // Runs after either branch, so the loading indicator is cleared on both
                        // success and failure.
                        this@ShopManagerFragment.hideLoading()
                    }
                }
            })
        }
    }

    private val presenter: ShopPresenter by lazy {
        // Scoped to the activity, so other fragments of the same activity get this same presenter
        // instance.
        ViewModelProvider(requireActivity()).get(ShopPresenter::class.java)
    }

    private fun refreshData() {
        presenter.loadRemovedShops()
    }

    private fun initObservers() {
        presenter.removedShopsData().observeData(this) {
            refreshManager.setData(it.data, false, true)
            // The hint stays hidden until the first list of removed shops arrives.
            requireView().findViewById<TextView>(R.id.tv_hint).visible()
        }
        presenter.failureData().observeData(this) {
            refreshManager.showError(it.error, it.message)
        }
    }

    private fun initView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.rv_list)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // Pull-to-refresh and load-more are switched off, and a drag rate of 0 stops the list from
        // being stretched by dragging.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_list).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_list).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.srl_list).setDragRate(0f)
        RefreshManager().apply {
            bindRefreshLayout(requireView().findViewById(R.id.srl_list))
            bindAdapter(adapter)
            bindHost(this@ShopManagerFragment)
            setOnRefreshListener {
                refreshData()
                // Closes the refresh indicator after 2000 ms, whether or not the load has
                // finished.
                requireView().findViewById<SmartRefreshLayout>(R.id.srl_list).finishRefresh(2000)
            }
            // Stored here so the observers and the recover callback can reach this instance.
            refreshManager = this
        }
    }


    override fun getLayoutId() = R.layout.b_shopmain_frag_manager

    /**
     * The state view starts out loading until the first result or failure arrives.
     */
    override fun isStateViewDefaultLoading() = true

    override fun initData() {
        super.initData()
        AnalyticsTracker.trackPageView(pageId = "mine#remove_shop_page")
        initView()
        initObservers()
    }

    override fun stateViewEmpty() {
        super.stateViewEmpty(R.mipmap.b_shopmain_layout_empty_with_big_image, "暂无移除的店铺")
        // Replaces the default empty look with the large image, the empty-list text and a grey
        // background.
        stateView?.let { it.setBackgroundColor(it.context.colorOf(R.color.color_F2F3F5)) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
