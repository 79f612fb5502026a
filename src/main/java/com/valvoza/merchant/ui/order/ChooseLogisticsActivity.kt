/*
 * Shows a list of express companies loaded through OrderPresenter and returns the tapped company's
 * title to the calling screen. initData sets up the status bar, builds the adapter and refresh
 * manager, then starts loading and subscribes to the presenter's success and failure data, both of
 * which feed the refresh manager. Pull-to-refresh and the error-state retry both reload through
 * loadLogistics, and load-more is switched off.
 */
package com.valvoza.merchant.ui.order

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.RefreshManager
import app.ext2.RecyclerUtils
import app.ext2.StatusBarUtils
import order.dropdown.LogisticsChooseAdapter
import app.order.data.LogisticsItem
import com.valvoza.merchant.ui.order.presenter.OrderPresenter
import kotlinx.android.synthetic.main.ord_activity_choose_logistcs.*
import me.drakeet.multitype.MultiTypeAdapter

class ChooseLogisticsActivity : BaseActivity() {

    companion object {
        // Result code sent back together with the chosen express company
        val RESULT_SELECTED = -1
    }

    val mPresenter by lazy { getPresenter(OrderPresenter::class.java) }
    var adapter: MultiTypeAdapter? = null
    var refreshMgr: RefreshManager? = null

    private fun initViews() {
        adapter = MultiTypeAdapter()
        val logisticsChooseAdapter =
            LogisticsChooseAdapter()
        logisticsChooseAdapter.setOnSelectListener(object :
            LogisticsChooseAdapter.OnLogisticsSelectListener {
            // Tapping a row closes the screen at once, and the caller reads the title from the
            // "express" extra.
            override fun onLogisticsSelected(view: View, title: String) {
                val intent = Intent().apply {
                    putExtra("express", title)
                }
                setResult(RESULT_SELECTED, intent)
                finish()
            }
        })
        adapter!!.register(
            LogisticsItem::class.java,
            logisticsChooseAdapter
        )
        RecyclerUtils.setLinearLayoutManager(mRecycleView1)
        mRecycleView1.adapter = adapter
        // The listener ignores its page argument, so page size 10 and start page 1 do not limit
        // what loadLogistics fetches.
        refreshMgr = RefreshManager()
            .withRefreshLayout(refreshLayout1)
            .withAdapter(adapter)
            .withStateView(this)
            .withPageSize(10)
            .withStartPage(1)
            .withLoadListener { _ -> mPresenter.loadLogistics() }
        // Load-more is turned off because each load brings the whole list.
        refreshLayout1.setEnableLoadMore(false)
    }

    private fun receiveData() {
        // Loading starts before observers attach; LiveData hands its latest value to an observer
        // when it starts observing, so an early result still arrives.
        mPresenter.loadLogistics()
        mPresenter.logisticsData()
            .observe(this, Observer {
                refreshMgr?.onLoaded(it.data, false, true)
            })
        mPresenter.failureData().observe(this, Observer {
            refreshMgr?.showError(it.error, it.message)
        })
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        // Retry goes through the refresh layout instead of calling the presenter directly.
        refreshLayout1.autoRefresh()
    }

    override fun getLayoutId() = R.layout.ord_activity_choose_logistcs

    override fun initData() {
        StatusBarUtils.setTranslucent(this)
        StatusBarUtils.setPaddingTop(this, contentLayout)
        // initViews must run first: receiveData's observers go through refreshMgr, and results
        // arriving while it is null would be silently dropped.
        initViews()
        receiveData()
    }
}
