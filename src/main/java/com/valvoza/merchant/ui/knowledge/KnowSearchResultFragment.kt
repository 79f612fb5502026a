/*
 * Shows paged results of the current knowledge search and drives the activity-scoped
 * KnowListPresenter that the history fragment also uses. initView registers the list binder and
 * wires a RefreshManager to the list and refresh layout. It then observes the presenter: result
 * pages go to the manager, errors go to its error view, and each keyword change switches to the
 * loading state. Refresh, retry and load-more all call presenter.loadKnowList.
 */
package com.valvoza.merchant.ui.knowledge

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import app.ext2.initLinearLayout
import app.ui.state.showSearchKeywordEmptyView
import com.valvoza.base.ui.base.BaseFragment
import com.valvoza.base.ui.widget.RefreshManager
import com.valvoza.merchant.ui.knowledge.binder.KnowListBinder
import com.valvoza.merchant.ui.knowledge.binder.KnowListBinderHelper
import com.valvoza.merchant.ui.knowledge.model.KnowListItem
import com.valvoza.merchant.ui.knowledge.presenter.KnowListPresenter
import kotlinx.android.synthetic.main.kld_fragment_know_search_list.*
import me.drakeet.multitype.MultiTypeAdapter

class KnowSearchResultFragment : BaseFragment() {

    private var listAdapter = MultiTypeAdapter()

    private var refreshManager: RefreshManager? = null

    private val presenter by lazy {
        ViewModelProviders.of(requireActivity()).get(KnowListPresenter::class.java)
    }

    private lateinit var itemBinder: KnowListBinder

    override fun getLayoutId(): Int {
        return R.layout.kld_fragment_know_search_list
    }

    override fun initData() {
        initView()
    }

    private fun initView() {
        val activity = activity as AppCompatActivity
        // The binder receives the presenter and adapter and is registered for KnowListItem, so the
        // adapter renders items of that type through it.
        itemBinder = KnowListBinderHelper.getKnowListBinder(true, activity, presenter, listAdapter).also {
            listAdapter.register(KnowListItem::class.java, it)
        }
        listView.run {
            initLinearLayout(this)
            (listView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            adapter = listAdapter
        }
        refreshManager = RefreshManager().apply {
            withRefreshLayout(refreshLayout)
            withAdapter(listAdapter)
            withStateView(this@KnowSearchResultFragment)
            // Paging starts at page 1 with 10 items per page, and the manager supplies the page
            // number passed to the load-more callback below.
            withStartPage(1)
            withPageSize(10)
            withOnRefresh {
                presenter.loadKnowList()
            }
            withOnLoadMore {
                presenter.loadKnowList(page = it, loadMore = true)
            }
        }
        presenter.searchResults.observe(this, Observer {
            // hasMore tells the manager whether another page can be requested.
            refreshManager?.loadData(it.items, it.hasMore)
        })
        presenter.searchResultsError.observe(this, Observer {
            refreshManager?.showError(it.code, it.message)
        })
        presenter.keywordLive.observe(this, Observer {
            stateViewLoading()
        })
    }

    override fun onStateViewRetryListener() {
        super.onStateViewRetryListener()
        presenter.loadKnowList()
    }

    override fun stateViewEmpty() {
        // The empty view is given the current keyword, and activity!! throws if the fragment is
        // not attached.
        showSearchKeywordEmptyView(this, activity!!, presenter.keyword)
    }
}
