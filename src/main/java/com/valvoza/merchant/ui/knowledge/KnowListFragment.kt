/*
 * Shows a paged list of knowledge items in a RecyclerView, backed by a view-model presenter.
 * initData builds the adapter and binder, then a RefreshManager that runs refresh and load-more.
 * It then observes the presenter's list and error LiveData and forwards each into the manager, and
 * finally requests the first page. Every request goes through presenter.fetchKnowList with the
 * argument id and KnowListActivity.savedPageIndex.
 */
package com.valvoza.merchant.ui.knowledge

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import app.ext2.argument as fragmentArgument
import com.valvoza.base.ui.base.BaseLazyFragment
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.ui.knowledge.binder.KnowListBinder
import com.valvoza.merchant.ui.knowledge.binder.KnowListBinderHelper
import com.valvoza.merchant.ui.knowledge.model.KnowListItem
import com.valvoza.merchant.ui.knowledge.presenter.KnowListPresenter
import kotlinx.android.synthetic.main.kld_fragment_know_list.*
import me.drakeet.multitype.MultiTypeAdapter

class KnowListFragment : BaseLazyFragment() {

    private val presenter by lazy {
        ViewModelProviders.of(this)[KnowListPresenter::class.java]
    }

    private var typeAdapter: MultiTypeAdapter? = null
    private lateinit var refreshManager: RefreshManager
    private var knowListBinder: KnowListBinder? = null

    override fun getLayoutId(): Int {
        return R.layout.kld_fragment_know_list
    }

    override fun initData() {
        super.initData()
        knowListBinder = KnowListBinderHelper.getKnowListBinder(false, activity as AppCompatActivity, presenter, MultiTypeAdapter().also {
            (rv.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            rv.layoutManager = LinearLayoutManager(context)
            rv.adapter = it
            typeAdapter = it
        })
        // Registration needs both the adapter and binder that were just assigned above.
        typeAdapter!!.register(KnowListItem::class.java, knowListBinder!!)
        refreshManager = RefreshManager().apply {
            withRefreshLayout(srlLayout)
            withAdapter(typeAdapter)
            withStateView(this@KnowListFragment)
            // Start page 1 matches the page fetchList always requests.
            withStartPage(1)
            withPageSize(10)
            onRefresh { fetchList() }
            // Same request as fetchList, but with the manager-supplied page number and the final
            // flag set to true.
            onLoadMore {
                presenter.fetchKnowList(
                    presenter.knowListData,
                    presenter.knowListError, readContentId(), it, KnowListActivity.savedPageIndex, true
                )
            }
        }
        presenter.knowListData.observe(this, Observer {
            // hasMore tells the manager whether further load-more calls may follow.
            refreshManager.showResult(it.items, it.hasMore)
        })
        presenter.knowListError.observe(this, Observer {
            refreshManager.showError(it.code, it.message)
        })
        fetchList()
    }

    /**
     * Retry reloads page 1 without forcing the loading state, since refresh is left false.
     */
    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        fetchList()
    }

    override fun isStateViewDefaultLoading(): Boolean {
        return true
    }

    /**
     * With refresh true the loading state is shown before the request; the default leaves the
     * current view as is.
     */
    fun fetchList(refresh: Boolean = false) {
        if (refresh) {
            stateViewLoading()
        }
        presenter.fetchKnowList(
            presenter.knowListData,
            presenter.knowListError, readContentId(), 1, KnowListActivity.savedPageIndex, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        knowListBinder = null
        rv.adapter = null
        typeAdapter = null
    }

    override fun onDetach() {
        knowListBinder = null
        // Safe call because the view may already be destroyed by detach time.
        rv?.adapter = null
        typeAdapter = null
        super.onDetach()
    }

    private fun readContentId(): Int {
        // Falls back to id 1 when the argument is absent.
        return fragmentArgument<Int>("id") ?: 1
    }

    override fun stateViewEmpty() {
        super.stateViewEmpty(R.mipmap.appui_empty_view_goods, "\u60a8\u53ef\u4ee5\u5728PC\u7aef\u7ba1\u7406\u53f0\u521b\u5efa\u8bfe\u7a0b")
    }

}
