/*
 * Shows a paged, pull-to-refresh list of ItemInfo rows drawn by GooseDotAdapter, with an
 * empty-state message. initData fits the status bar first and then calls setupView. setupView
 * links the adapter, a RefreshManager and two presenter LiveData streams. Refresh and load-more
 * gestures call the presenter's loadData. Results come back through listLiveData and errors
 * through failureLiveData, and both are handed to the RefreshManager. Resuming the screen or
 * tapping retry calls loadData with no arguments.
 */
package com.valvoza.merchant.ui.purchase

import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.valvoza.base.ui.base.BaseActivity
import com.valvoza.base.ui.widget.RefreshManager
import app.ext2.RecyclerUtils
import app.ext2.StatusBarUtils
import com.valvoza.merchant.ui.purchase.presenter.GooseDotPresenter
import app.ui.state.showOrderEmptyView
import app.purchase.ui.bought.GooseDotAdapter
import app.checkout.model.ItemInfo
import me.drakeet.multitype.MultiTypeAdapter

class GooseDotActivity : BaseActivity() {

    /**
     * The presenter is looked up only on first use and cast from the result of getPresenter.
     */
    val mPresenter: GooseDotPresenter by lazy { getPresenter(GooseDotPresenter::class.java) as GooseDotPresenter }
    var adapter: MultiTypeAdapter? = null
    var refreshMgr: RefreshManager? = null

    private fun setupView() {
        adapter = MultiTypeAdapter().apply {
            this.register(ItemInfo::class.java, GooseDotAdapter())
        }
        findViewById<RecyclerView>(R.id.mRecycleView).let {
            RecyclerUtils.setLinearLayoutManager(it)
            it.adapter = adapter
            it.overScrollMode = View.OVER_SCROLL_NEVER
        }
        // The paging offset and step are both set to 1, and the value passed as `it` to each
        // handler comes from RefreshManager.
        refreshMgr = RefreshManager()
            .bindRefreshLayout(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            .bindAdapter(adapter)
            .bindHost(this)
            .setStartOffset(1)
            .setPageStep(1)
            .setOnRefresh {
                mPresenter.loadData(it)
            }.setOnLoadMore {
                mPresenter.loadData(it, isLoadMore = true)
            }
        mPresenter.listLiveData().observe(this, Observer {
            // The isLoadMore flag travels with each result and error, so the manager knows whether
            // the reply answers a refresh or a load-more request.
            refreshMgr?.finishLoad(it.data, it.isLoadMore)
        })
        mPresenter.failureLiveData().observe(this, Observer {
            refreshMgr?.finishWithError(it.isLoadMore, it.error)
        })
    }

    /**
     * Calls loadData each time the screen comes back to the foreground, which reloads the list
     * with its default arguments.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.loadData()
    }

    override fun onStateViewRetryListener() {
        mPresenter.loadData()
    }

    override fun stateViewEmpty() {
        showOrderEmptyView(this, this, "暂无小鹅点")
    }

    override fun getLayoutId(): Int = R.layout.pch_activity_goose_dot

    override fun initData() {
        StatusBarUtils.immersive(this)
        val contentLayout: RelativeLayout = findViewById(R.id.contentLayout)
        StatusBarUtils.fitStatusBar(this, contentLayout)

        // refreshMgr and adapter stay null until this call, which is why the observers use safe
        // calls on refreshMgr.
        setupView()
    }

}
